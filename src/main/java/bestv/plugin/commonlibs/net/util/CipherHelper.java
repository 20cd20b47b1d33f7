/*
 * Hashing helpers; ACache uses the MD5 hex to turn keys into file names.
 */
package bestv.plugin.commonlibs.net.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CipherHelper {

    /**
     * Hex MD5 of the text's UTF-8 bytes.
     */
    public static String encryptMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return bytesToHexString(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask maps the signed byte to 0–255 and %02x pads it to two digits, so byte -1
            // gives "ff" and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
