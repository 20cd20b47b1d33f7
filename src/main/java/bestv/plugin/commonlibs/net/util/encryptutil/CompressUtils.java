/*
 * Holds one package-private static method that returns an empty string.
 */
package bestv.plugin.commonlibs.net.util.encryptutil;

/**
 * The second part of Encript's unused buildKey. Nothing here is decoded: it adds nothing.
 */
public class CompressUtils {

    static String x() {
        return "";
    }
}
