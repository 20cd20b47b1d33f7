/*
 * Checks the plugin's persisted key-value stores under Robolectric: the user profile parsed from a
 * login JSON message, on/off switches kept as strings, writes going to the host store before
 * CommonLibs.init and to the local store after it, device identifiers derived from ANDROID_ID and
 * telephony shadows, and the current and previous page names. All reads go through static
 * accessors, so each test writes the values it asserts on before reading them.
 */
package bestv.plugin.commonlibs;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import bestv.plugin.commonlibs.net.info.DeviceInfo;
import bestv.plugin.commonlibs.net.info.InfoUtil;
import bestv.plugin.commonlibs.net.info.StatisticsInfo;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.net.info.UserInfo;
import bestv.plugin.commonlibs.net.info.local.LocalInfoUtils;
import bestv.plugin.commonlibs.net.util.DeviceUuidFactory;
import bestv.plugin.commonlibs.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user store, device identity, page names and the local and host stores.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Login reply shaped as a code plus a data object; each data field is read back through one
     * UserInfo getter below, and service_info comes back as the box info object.
     */
    private static final String USER_MSG = "{\"code\":0,\"data\":{\"cellphone\":\"139\",\"nickname\":\"Ann\","
            + "\"avatar\":\"http://a/p.png\",\"is_vip\":1,\"uuid\":\"u-1\",\"gender_desc\":\"女\","
            + "\"birthday\":\"2000-01-02\",\"order_team_list\":[\"t1\",\"t2\"],"
            + "\"service_info\":{\"boxId\":\"b-1\",\"operator_code\":\"OP\"}}}";

    @Test
    public void userMessageSpreadsIntoFieldsAndLogoutBlanksThem() {
        UserInfo.saveUserMsg(USER_MSG);
        // Saving an empty message afterwards must not wipe the stored one, so the stored message
        // and every field below still come from USER_MSG.
        UserInfo.saveUserMsg("");
        assertEquals(USER_MSG, UserInfo.getUserMsg());
        assertEquals("139", UserInfo.getPhone());
        // Bind status and VIP both read true after this message, whose is_vip is 1.
        assertTrue(UserInfo.getBindStatus());
        assertEquals("Ann", UserInfo.getName());
        assertEquals("http://a/p.png", UserInfo.getAvater());
        assertTrue(UserInfo.getIsVip());
        assertEquals("u-1", UserInfo.getUserId());
        assertEquals("女", UserInfo.getSex());
        assertEquals("2000-01-02", UserInfo.getBirthday());
        assertEquals(Arrays.asList("t1", "t2"), UserInfo.getOrderTeamList());
        assertEquals("OP", UserInfo.getTvBoxInfo().operator_code);
        // saveBoxId changes the box id seen through getTvBoxInfo.
        UserInfo.saveBoxId("b-2");
        assertEquals("b-2", UserInfo.getTvBoxInfo().boxId);

        // Logout blanks strings to "", turns flags false, drops the box info to null and also
        // clears the token UUID.
        UserInfo.setUserLogout();
        assertEquals("", UserInfo.getPhone());
        assertFalse(UserInfo.getBindStatus());
        assertEquals("", UserInfo.getName());
        assertEquals("", UserInfo.getUserId());
        assertFalse(UserInfo.getIsVip());
        assertNull(UserInfo.getTvBoxInfo());
        assertEquals("", TokenInfo.getUUID());
    }

    @Test
    public void switchesAreStoredAsTheCodeSays() {
        // The stored string is the inverse of the flag: true is kept as "0", and push false below
        // as "1", so code reading the raw keys must use these values.
        UserInfo.setMobileNetRemain(true);
        assertEquals("0", InfoUtil.getString(InfoUtil.mobileNet_remain));
        assertTrue(UserInfo.getMobileNetRemain());
        UserInfo.setMobileNetRemain(false);
        assertFalse(UserInfo.getMobileNetRemain());
        UserInfo.setPushFlag(false);
        assertEquals("1", InfoUtil.getString("push_flag"));
        assertFalse(UserInfo.getPushFlag());
        UserInfo.setOnlyWifiPlayEnable(true);
        assertTrue(UserInfo.getOnlyWifiPlayEnable());
        UserInfo.setBoxServiceFlag(true);
        assertTrue(UserInfo.getBoxServiceFlag());
        UserInfo.setBoxServiceFlag(false);
        assertFalse(UserInfo.getBoxServiceFlag());
        // The setter and the raw string disagree: setIsVip(2) reads back as VIP, but writing "2"
        // directly under isvip reads back as not VIP.
        UserInfo.setIsVip(2);
        assertTrue(UserInfo.getIsVip());
        InfoUtil.putString("isvip", "2");
        assertFalse(UserInfo.getIsVip());
    }

    @Test
    public void valuesReachTheHostStore() {
        // Before CommonLibs.init, plugin writes land in the host's InfoUtil store.
        InfoUtil.putString("k", "v");
        assertEquals("v", bestv.commonlibs.net.info.InfoUtil.getString("k"));
        TokenInfo.setUUID("uid-7");
        assertEquals("uid-7", TokenInfo.getUUID());
        // A null UUID is ignored and uid-7 is kept.
        TokenInfo.setUUID(null);
        assertEquals("uid-7", TokenInfo.getUUID());

        // After init with these arguments, writes go to LocalInfoUtils and the host value v is
        // left untouched, so whether a write comes before or after init decides which store holds
        // it.
        CommonLibs.init(RuntimeEnvironment.getApplication(), "app", false);
        InfoUtil.putString("k", "local");
        assertEquals("local", LocalInfoUtils.getString("k"));
        assertEquals("v", bestv.commonlibs.net.info.InfoUtil.getString("k"));
    }

    @Test
    public void localStoreKeepsStrings() {
        // An unknown key reads as null, not "", while a stored empty string comes back as "".
        assertNull(LocalInfoUtils.getString("never-set"));
        LocalInfoUtils.putString("local", "值");
        assertEquals("值", LocalInfoUtils.getString("local"));
        LocalInfoUtils.putString("local", "");
        assertEquals("", LocalInfoUtils.getString("local"));
    }

    @Test
    public void deviceIdentity() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The true device id is expected to be the name-based UUID of the ANDROID_ID bytes.
        String expected = UUID.nameUUIDFromBytes("a1b2".getBytes()).toString();
        assertEquals(expected, DeviceInfo.getTrueDeviceId(context));

        // With the stored device_id blanked, getDeviceId produces an id, returns the same one on
        // the next call and saves it under device_id.
        InfoUtil.putString("device_id", "");
        String id = DeviceInfo.getDeviceId();
        assertEquals(id, DeviceInfo.getDeviceId());
        assertEquals(id, InfoUtil.getString("device_id"));
        assertEquals(DeviceUuidFactory.getDeviceId(), DeviceUuidFactory.getDeviceId());

        // This ANDROID_ID value must still yield a 36-character UUID string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(36, DeviceInfo.getTrueDeviceId(context).length());

        // Reading the IMSI needs READ_PHONE_STATE; the shadowed subscriber id is returned as is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("46000123");
        assertEquals("46000123", DeviceUtil.getInstance().getIMSI(context));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), DeviceUtil.getInstance().getSdkVersion());
        assertEquals(Build.BRAND, DeviceUtil.getInstance().getDeviceBrand());
        assertEquals(Build.MODEL, DeviceUtil.getInstance().getDeviceModel());
    }

    @Test
    public void pageNameKeepsTheLastOne() {
        // Setting a new page name moves the previous one into the source slot; a null name is
        // stored as "".
        StatisticsInfo.setPageName("home");
        StatisticsInfo.setPageName("paper");
        assertEquals("paper", StatisticsInfo.getPageName());
        assertEquals("home", StatisticsInfo.getSourcePageName());
        StatisticsInfo.setPageName(null);
        assertEquals("", StatisticsInfo.getPageName());
    }
}
