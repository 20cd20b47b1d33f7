/*
 * Builds the token-refresh URL: a query with app, channel id, optional uid and a timestamp in
 * seconds, sorted by BsetvNetUtil. It then appends an HMAC-SHA256 signature of that sorted string,
 * keyed with the channel key and written as lowercase hex.
 */
package bestv.plugin.commonlibs.net.url;

import bestv.plugin.commonlibs.net.NetProperties;
import bestv.plugin.commonlibs.net.util.BsetvNetUtil;
import bestv.plugin.commonlibs.net.util.CipherHelper;
import bestv.plugin.commonlibs.net.util.NetWorkUtil;
import bestv.plugin.commonlibs.util.StringTool;

public class UrlToken {
    public static final String REFRESH_TOKEN_URL = NetProperties.BASE_URL  + "/app/refresh?";

    /**
     * 刷新token
     */
    public static String getRefreshTokenUrl(String userId) {
        String url = REFRESH_TOKEN_URL;

        // An empty userId leaves out the uid pair entirely, so the signed string has three pairs
        // instead of four.
        String content = StringTool.isEmpty(userId)
                ? "app=android&channelid=" + NetProperties.channelId() + "&timestamp=" + System.currentTimeMillis() / 1000
                : "app=android&channelid=" + NetProperties.channelId() + "&uid=" + userId + "&timestamp=" + System.currentTimeMillis() / 1000;

        // The signature is computed on this sorted string, which is exactly what goes into the
        // URL.
        content = BsetvNetUtil.sortContentParams(content);
        String sig = "";
        try {
            // If hashing throws, sig stays "" and the URL is still returned, ending in
            // "&signature=".
            sig = CipherHelper.bytesToHexString(NetWorkUtil.hmacsha256(content.getBytes(), NetProperties.channelKey().getBytes())).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url + content + "&signature=" + sig;

    }
}
