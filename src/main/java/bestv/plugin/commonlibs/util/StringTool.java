/*
 * Null and the zero-length string both count as empty; a string of spaces does not.
 */
package bestv.plugin.commonlibs.util;

public class StringTool {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
