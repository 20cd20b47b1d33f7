/*
 * Reads and writes the access token and user id kept through InfoUtil, and keeps a local flag
 * marking that a token error is being handled. It also fetches a new token from the server in two
 * ways. refreshToken works asynchronously through Retrofit and CommonSubsciber and reports to a
 * listener on the main thread. getNetToken blocks the calling thread, uses a client without
 * interceptors, then re-runs a host initialisation through reflection. Both send the device id to
 * the refresh URL built from the current user id.
 */
package bestv.plugin.commonlibs.net.info;

import android.content.Context;
import android.text.TextUtils;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.model.AppInitModel;
import bestv.plugin.commonlibs.model.CommonModel;
import bestv.plugin.commonlibs.net.ApiManager;
import bestv.plugin.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.net.HttpClient;
import bestv.plugin.commonlibs.net.api.ApiToken;
import bestv.plugin.commonlibs.net.info.local.LocalInfoUtils;
import bestv.plugin.commonlibs.net.listener.TokenRefreshCommpleteListener;
import bestv.plugin.commonlibs.net.url.UrlToken;
import bestv.plugin.commonlibs.util.LogUtil;
import bestv.plugin.commonlibs.util.ModelUtil;
import bestv.plugin.commonlibs.util.StringTool;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenInfo {
    private final String TAG = "TokenInfo";


    public static String getToken() {
        // A missing or empty stored token becomes "", so callers never get null.
        String token = InfoUtil.getString("token");
        if (StringTool.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    public static void setToken(String token) {
        // Empty tokens are refused, so an existing token cannot be cleared through this method.
        if (StringTool.isEmpty(token)) {
            System.err.println("set token can not null");
        } else {
            LogUtil.e("dbg", "setToken --start");
            InfoUtil.putString("token", token);
            LogUtil.e("dbg", "setToken -->end");
        }

    }

    /**
     * 获取处理token错误的标志位状态，true：当前正在处理，false：当前未在处理
     *
     * @return
     */
    public static boolean getHandllIngTokenErrorStatus() {
        // Read through LocalInfoUtils directly, so this flag bypasses InfoUtil's host forwarding
        // even in plugin mode.
        String result = LocalInfoUtils.getString("handl_token_error");
        if (StringTool.isEmpty(result)) result = "0";
        // Only the exact string "1" means true; a missing, empty or any other value means false.
        return "1".equals(result);
    }

    /**
     * 设置处理token错误的标志位状态，1：当前正在处理
     *
     * @param handllIngTokenErrorStatus
     */
    public static void setHandllIngTokenErrorStatus(String handllIngTokenErrorStatus) {
        // null becomes "", which getHandllIngTokenErrorStatus reads as false.
        if (StringTool.isEmpty(handllIngTokenErrorStatus)) handllIngTokenErrorStatus = "";

        LocalInfoUtils.putString("handl_token_error", handllIngTokenErrorStatus);

    }

    /**
     * 刷新当前的token
     *
     * @param tokenCompleteListener
     */
    public static void refreshToken(final TokenRefreshCommpleteListener tokenCompleteListener) {
        // The body is the JSON of this map, such as {"device_id":"..."}, sent with the form media
        // type.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("device_id", DeviceInfo.getDeviceId());
        RequestBody requestBody = RequestBody.create(ApiManager.Media_FORM, ApiManager.gson.toJson(treeMap));
        Retrofit retrofit = ApiManager.retrofit;
        ApiToken apiToken = retrofit.create(ApiToken.class);
        String url = UrlToken.getRefreshTokenUrl(UserInfo.getUserId());
        // Runs the request on the IO scheduler and the callbacks on the main thread. The
        // no-argument subscriber has no caching, so a failure reaches onErrorResponse with the
        // server model or the network-error model.
        apiToken.refreshToken(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<AppInitModel>() {

                    @Override
                    public void onResponse(AppInitModel response) {
                        // Reached only when the server code is 0; setToken ignores an empty token
                        // and keeps the old one.
                        setToken(response.token);
                        if (response.is_logout) {
                            UserInfo.setUserLogout();
                        }
                        if (tokenCompleteListener != null) {
                            tokenCompleteListener.onSuccess();
                        }

                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                        if (tokenCompleteListener != null) {
                            // commonModel is not null here, since CommonSubsciber passes either
                            // the server model or its network-error model.
                            tokenCompleteListener.onFail(commonModel.error);
                        }
                    }
                });

    }

    public static String getUUID() {
        // Same pattern as the token: a missing or empty user id becomes "".
        String uuid = InfoUtil.getString("user_id");
        if (StringTool.isEmpty(uuid)) {
            uuid = "";
        }
        return uuid;
    }

    public static void setUUID(String uuid) {
        // Like setToken, empty ids are refused and the old value stays.
        if (StringTool.isEmpty(uuid)) {
            System.err.println("set token can not null");
        } else {
            LogUtil.e("dbg", "setToken --start");
            InfoUtil.putString("user_id", uuid);
            LogUtil.e("dbg", "setToken -->end");
        }
    }

    public static String getNetToken() {
        String token = "";
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("device_id", DeviceInfo.getDeviceId());
            RequestBody requestBody = RequestBody.create(ApiManager.Media_FORM, ApiManager.gson.toJson(treeMap));

            final Request request = new Request.Builder()
                    .url(UrlToken.getRefreshTokenUrl(UserInfo.getUserId()))
                    .post(requestBody)
                    .build();
            // Runs synchronously, so it has to be called off Android's main thread.
            Call call = HttpClient.getNoInterceptorOkHttpClient().newCall(request);
            Response response = call.execute();
            String json = response.body().string();
            // Unlike refreshToken, the response code is not checked; only a non-empty token is
            // stored.
            AppInitModel model = ModelUtil.getModel(json, AppInitModel.class);
            token = model.token;
            if (!TextUtils.isEmpty(token)) {
                setToken(token);
            }
            //重新初始化数据
            try {
                // After storing the token, the host's init method is called by reflection with the
                // library's context. A failure here is only logged and does not change the
                // returned token.
                Class hostClass = RePlugin.getHostClassLoader().loadClass("com.lanvezo.app.util.InitUtil");
                Method method = hostClass.getMethod("init", new Class[]{Context.class});
                method.invoke(hostClass, new Object[]{CommonLibs.getContext()});
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("dbg", "home-->开始初始化error:::::" + e.getMessage());
            }
        } catch (Throwable e) {
        } finally {
            // Returning in finally yields the token read so far, or "" if the request failed
            // before the token was parsed.
            return token;
        }
    }
}
