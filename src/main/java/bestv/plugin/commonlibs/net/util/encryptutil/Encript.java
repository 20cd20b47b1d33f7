/*
 * XORs every byte with 2 to turn stored strings back into text: d applies it and drops the last
 * two characters, and a2s joins an array of strings in order.
 */
package bestv.plugin.commonlibs.net.util.encryptutil;

public class Encript implements IEncript {

    /**
     *解密
     * @param str
     * @return
     */
    @Override
    public String d(String str) {
        // An input shorter than two characters makes substring throw.
        return xorBytes(str.getBytes()).substring(0, str.length() - 2);
    }

    /**
     * 创建秘钥
     * @return
     */
    private static String buildKey() {
        return xorBytes("`@:hwi7LXX@E{n".getBytes())+ CompressUtils.x();
    }
    /**
     * Flipping bit 1 undoes itself, e.g. 'a' (0x61) becomes 'c' (0x63) and back again; bytes use
     * the platform default charset.
     */
    private static String xorBytes(byte[] src) {
        byte[] out = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = (byte) (src[i] ^ 2);
        }
        return new String(out);
    }

    public static String a2s(String[] array) {
        String s = "";
        for (String t : array) {
            s += t;
        }
        return s;
    }
}
