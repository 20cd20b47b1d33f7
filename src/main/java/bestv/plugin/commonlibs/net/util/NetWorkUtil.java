/*
 * Computes HMAC-SHA256 of data under key and returns the raw 32 bytes, not hex.
 */
package bestv.plugin.commonlibs.net.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NetWorkUtil {

    public static byte[] hmacsha256(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }
}
