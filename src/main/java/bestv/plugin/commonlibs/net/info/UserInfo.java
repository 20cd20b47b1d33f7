/*
 * Keeps the signed-in user's profile and a few app settings as strings in a key-value store
 * reached through InfoUtil, with one fixed key per value and static getters and setters, so no
 * instance is needed. Most getters turn a missing or empty entry into an empty string or a default
 * flag, and most setters store an empty string for null input. saveUserMsg takes a profile payload
 * as JSON, keeps the raw text and spreads its fields across the individual keys. setUserLogout
 * blanks the identity keys and the stored TV box info. Booleans are kept as the strings "0" and
 * "1", and some flags store them inverted.
 */
package bestv.plugin.commonlibs.net.info;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import bestv.plugin.commonlibs.model.BindBoxModel;
import bestv.plugin.commonlibs.model.UserMsgModel;
import bestv.plugin.commonlibs.util.ModelUtil;
import bestv.plugin.commonlibs.util.StringTool;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfo {
    private final String TAG = "TokenInfo";

    public final static int result_needRefresh = -100;

    /**
     * Name: getUserId
     */
    public static String getUserId() {
        // A null or empty stored id comes back as an empty string, so callers can test the result
        // with isEmpty instead of checking for null.
        String user_id = InfoUtil.getString("user_id");
        if (TextUtils.isEmpty(user_id)) {
            user_id = "";
        }
        return user_id;
    }

    /**
     * Name: setUserId
     */
    public static void setUserId(@NonNull String user_id) {
        // Unlike the other setters, this one stores the value without normalizing it, so the
        // argument is expected to be non-null.
        InfoUtil.putString("user_id", user_id);
    }


    /**
     * Name: setUserLogout
     * desc:logout
     */
    public static void setUserLogout() {
        // Clears the identity keys and the box info by writing empty or zero values; the order
        // team list, the Huawei id and token, and the wifi, mobile-network, push and box-service
        // flags are left as they are.
        TokenInfo.setUUID("");
        setUserId("");
        setName("");
        setAvater("");
        setPhone("");
        setSex("");
        setBirthday("");
        setIsVip(0);
        setUserMsg("");

        setTvBoxInfo("");
    }

    /*
     * Name: getName
     */
    public static String getName()
    {
        String user_name = InfoUtil.getString("user_name");
        if (StringTool.isEmpty(user_name)) {
            user_name = "";
        }
        return user_name;
    }

    /*
     * Name: setName
     */
    public static void setName(String user_name) {
        if (TextUtils.isEmpty(user_name)) {
            user_name = "";
        }
        InfoUtil.putString("user_name", user_name);
    }

    /*
     * Name: getPhone
     */
    public static String getPhone() {
        String user_phone = InfoUtil.getString("user_phone");
        if (StringTool.isEmpty(user_phone)) {
            user_phone = "";
        }
        return user_phone;
    }

    /*
     * Name: getBindStatus
     */
    public static boolean getBindStatus() {
        // Binding is judged only by a non-empty stored phone, so setPhone(null) or a logout makes
        // this false.
        String user_phone = InfoUtil.getString("user_phone");
        return !TextUtils.isEmpty(user_phone);
    }



    /*
     * Name: setPhone
     */
    public static void setPhone(String user_phone) {
        if (TextUtils.isEmpty(user_phone)) {
            user_phone = "";
        }
        InfoUtil.putString("user_phone", user_phone);
    }

    /*
     * Name: getAvater
     */
    public static String getAvater() {
        String avaterUrl = InfoUtil.getString("avater_url");
        if (StringTool.isEmpty(avaterUrl)) {
            avaterUrl = "";
        }
        return avaterUrl;
    }

    /*
     * Name: setAvater
     */
    public static void setAvater(String avaterUrl) {
        if (TextUtils.isEmpty(avaterUrl)) {
            avaterUrl = "";
        }
        InfoUtil.putString("avater_url", avaterUrl);
    }

    public static List<String> getOrderTeamList() {
        String teamlist = InfoUtil.getString("order_team_list");
        if (StringTool.isEmpty(teamlist)) {
            // Returns null rather than an empty list when nothing is stored, so callers must check
            // for null.
            return null;
        }
        return ModelUtil.getGson().fromJson(teamlist, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void setOrderTeamList(List<String> order_team_list) {
        InfoUtil.putString("order_team_list", ModelUtil.getjson(order_team_list));
    }

    /*
     * Name: getIsVip
     */
    public static boolean getIsVip() {
        String isVip = InfoUtil.getString("isvip");
        if (StringTool.isEmpty(isVip)) {
            isVip = "0";
        }
        // Only the exact string "1" counts as VIP; a missing entry defaults to "0" and reads
        // false.
        return "1".equals(isVip);
    }

    /*
     * Name: setIsVip
     */
    public static void setIsVip(int _isVip) {
        String isVip;
        // Any non-zero value is stored as "1", so setIsVip(2) and setIsVip(-1) both make getIsVip
        // return true.
        if (_isVip == 0) {
            isVip = "0";
        } else {
            isVip = "1";
        }
        InfoUtil.putString("isvip", isVip);
    }

    /*
     * Name: getHuaWeiOpenId
     */
    public static String getHuaWeiOpenId() {
        String openId = InfoUtil.getString("user_huawei_openId");
        if (StringTool.isEmpty(openId)) {
            openId = "";
        }
        return openId;
    }

    /*
     * Name: setHuaWeiOpenId
     */
    public static void setHuaWeiOpenId(String openId) {
        if (TextUtils.isEmpty(openId)) {
            openId = "";
        }
        InfoUtil.putString("user_huawei_openId", openId);
    }

    /*
     * Name: getHuaWeiAcessToken
     */
    public static String getHuaWeiAcessToken() {
        String acessToken = InfoUtil.getString("user_huawei_acessToken");
        if (StringTool.isEmpty(acessToken)) {
            acessToken = "";
        }
        return acessToken;
    }

    /*
     * Name: setHuaWeiAcessToken
     */
    public static void setHuaWeiAcessToken(String acessToken) {
        if (TextUtils.isEmpty(acessToken)) {
            acessToken = "";
        }
        InfoUtil.putString("user_huawei_acessToken", acessToken);
    }

    /*
     * Name: getBirthday
     */
    public static String getBirthday()
    {
        String user_birthday = InfoUtil.getString("user_birthday");
        if (StringTool.isEmpty(user_birthday)) {
            user_birthday = "";
        }
        return user_birthday;
    }

    /*
     * Name: setBirthday
     */
    public static void setBirthday(String user_birthday) {
        if (TextUtils.isEmpty(user_birthday)) {
            user_birthday = "";
        }
        InfoUtil.putString("user_birthday", user_birthday);
    }

    /*
     * Name: getSex
     */
    public static String getSex()
    {
        String user_sex = InfoUtil.getString("user_sex");
        if (StringTool.isEmpty(user_sex)) {
            user_sex = "";
        }
        return user_sex;
    }

    /*
     * Name: setSex
     */
    public static void setSex(String user_sex) {
        if (TextUtils.isEmpty(user_sex)) {
            user_sex = "";
        }
        InfoUtil.putString("user_sex", user_sex);
    }

    /**
     * Expects a JSON payload with a non-null data object; an empty string is ignored and leaves
     * all stored fields unchanged.
     */
    public static void saveUserMsg(String userMsg) {
        if (StringTool.isEmpty(userMsg)) {
            return;
        }
        UserMsgModel model = ModelUtil.getModel(userMsg, UserMsgModel.class);
        UserMsgModel.DataBean userData = model.data;
        // The raw payload is saved before the individual fields, so getUserMsg returns the whole
        // response as it was last received.
        UserInfo.setUserMsg(userMsg);

        UserInfo.setPhone(userData.cellphone);
        UserInfo.setName(userData.nickname);
        UserInfo.setAvater(userData.avatar);
        UserInfo.setIsVip(userData.is_vip);
        UserInfo.setUserId(userData.uuid);
        UserInfo.setSex(userData.gender_desc);
        UserInfo.setBirthday(userData.birthday);
        UserInfo.setOrderTeamList(userData.order_team_list);

        // When service_info is absent, the previously stored box info is kept rather than cleared.
        if (userData.service_info != null) {//save box info.
            UserInfo.setTvBoxInfo(ModelUtil.getjson(userData.service_info));
        }
    }

    public static void setUserMsg(String userMsg) {
        InfoUtil.putString("user_msg", userMsg);
    }

    public static String getUserMsg() {
        // Unlike the other getters, this returns the stored value with no empty-string default.
        return InfoUtil.getString("user_msg");
    }

    public static void setOnlyWifiPlayEnable(boolean enable) {
        if (enable) {
            InfoUtil.putString("only_wifi_play", "1");
        } else {
            InfoUtil.putString("only_wifi_play", "0");
        }
    }

    public static boolean getOnlyWifiPlayEnable() {
        String enable = InfoUtil.getString("only_wifi_play");
        if (StringTool.isEmpty(enable)) {
            enable = "0";
        }
        // A missing setting defaults to "0", so wifi-only playback is off until it is enabled.
        return "1".equals(enable);
    }

    public static void setMobileNetRemain(boolean enable) {
        if (enable) {
            // This flag is stored inverted: true is written as "0" and false as "1", which matches
            // getMobileNetRemain returning true unless the entry is "1".
            InfoUtil.putString("mobileNet_remain", "0");
        } else {
            InfoUtil.putString("mobileNet_remain", "1");
        }
    }

    public static boolean getMobileNetRemain() {
        String enable = InfoUtil.getString("mobileNet_remain");
        if (StringTool.isEmpty(enable)) {
            enable = "0";
        }
        // With nothing stored, the default "0" reads as true, so the reminder starts out enabled.
        return !"1".equals(enable);
    }

    public static void setPushFlag(boolean enable) {
        if (enable) {
            // Stored inverted like mobileNet_remain: setPushFlag(false) writes "1" and getPushFlag
            // then returns false, while any other value, including no entry, reads true.
            InfoUtil.putString("push_flag", "0");
        } else {
            InfoUtil.putString("push_flag", "1");
        }
    }

    public static boolean getPushFlag() {
        String enable = InfoUtil.getString("push_flag");
        if (StringTool.isEmpty(enable)) {
            enable = "0";
        }
        return !"1".equals(enable);
    }

    public static void setTvBoxInfo(String json) {
        InfoUtil.putString("tvBoxInfo", json);
    }

    /*
     * Name: saveBoxId
     */
    public static void saveBoxId(String boxId) {
        // Reads, edits and writes back the whole box model; when no box info is stored, the id is
        // not kept and the null model is still serialized and written.
        BindBoxModel model = getTvBoxInfo();
        if (model != null) {
            model.boxId = boxId;
        }
        setTvBoxInfo(ModelUtil.getjson(model));
    }

    public static BindBoxModel getTvBoxInfo() {
        String tvBoxInfo = InfoUtil.getString("tvBoxInfo");
        // An empty or missing entry yields null, which the interceptor's getResponse and
        // checkResponse turn into an empty Platform header.
        if (TextUtils.isEmpty(tvBoxInfo)) {
            return null;
        }
        //解析
        BindBoxModel boxModel = ModelUtil.getModel(tvBoxInfo, BindBoxModel.class);
        return boxModel;
    }

    /*
     * Name: setBoxServiceFlag
     */
    public static void setBoxServiceFlag(boolean enable) {
        if (enable) {
            InfoUtil.putString("boxServiceFlag", "1");
        } else {
            InfoUtil.putString("boxServiceFlag", "0");
        }
    }

    public static boolean getBoxServiceFlag() {
        String enable = InfoUtil.getString("boxServiceFlag");
        if (StringTool.isEmpty(enable)) {
            enable = "0";
        }
        // Any stored value other than "0" counts as enabled, so unlike getIsVip a value such as
        // "2" reads true; a missing entry reads false.
        return !enable.equals("0");
    }
}
