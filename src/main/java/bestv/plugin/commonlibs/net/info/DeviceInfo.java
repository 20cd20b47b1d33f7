/*
 * Supplies a device id, stored through InfoUtil under "device_id". On first use it derives an id
 * from ANDROID_ID, or failing that from the telephony device id, hashed into a name-based UUID so
 * that the same input gives the same id. When neither source is usable, a random UUID is stored
 * instead and reused afterwards.
 */
package bestv.plugin.commonlibs.net.info;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.util.StringTool;

import java.util.UUID;

public class DeviceInfo {
    private final String TAG = "DeviceInfo";

    /***
     * 获取本地存储的deviceId
     *
     * @return
     */
    public static String getDeviceId() {
        // The first call needs CommonLibs.init to have set the context, because deriving the id
        // reads it.
        String deviceId = InfoUtil.getString("device_id");
        if (StringTool.isEmpty(deviceId)) {
            deviceId = getTrueDeviceId(CommonLibs.getContext());
            setDeviceId(deviceId);
        }
        return deviceId;
    }

    /***
     * 设置当前的deviceId
     *
     * @param id
     */
    private static void setDeviceId(String id) {

        InfoUtil.putString("device_id", id);
    }

    /**
     * 获取当前的device
     *
     * @param context
     * @return
     */
    public static String getTrueDeviceId(Context context) {
        UUID uuid = null;
        try {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or this one fixed value, is skipped in favour of the telephony
            // id.
            if (StringTool.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice;
                tmDevice = tm.getDeviceId();
                // nameUUIDFromBytes builds a type 3 UUID from the MD5 of the bytes, so the same id
                // always maps to the same UUID string.
                if (!StringTool.isEmpty(tmDevice))
                    uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
            } else {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            }
        } catch (Exception e) {
            // Any exception, such as a refused telephony permission, leaves uuid null and leads to
            // the random fallback.
            e.printStackTrace();
        } finally {
            // Returning from finally means this method always yields a string and never throws.
            if (null != uuid) {
                return uuid.toString();
            } else {
                return UUID.randomUUID().toString();
            }
        }
    }

}
