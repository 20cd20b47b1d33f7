/*
 * Rebuilds a query string with its name=value pairs in sorted order and with pairs that have no
 * value left out. For example, "b=2&a=1&c=" sorts to a=1, b=2, c=, drops c=, and returns
 * "a=1&b=2".
 */
package bestv.plugin.commonlibs.net.util;

import bestv.plugin.commonlibs.util.StringTool;

import java.util.Arrays;

public class BsetvNetUtil {

    public static String sortContentParams(String content) {

        if (StringTool.isEmpty(content)) {
            return "";
        }

        try {
            String[] cnts = content.split("&");

            if (cnts == null || cnts.length < 1) {
                return content;
            }
            // Sorts whole "name=value" strings, not just the names, so the order follows the full
            // text of each pair.
            Arrays.sort(cnts);

            StringBuilder sb = new StringBuilder();
            for (String str : cnts) {
                String strs[] = str.split("=");

                // Pairs without "=" are skipped; a value that itself contains "=" has more than
                // two parts and is kept whole.
                if (strs == null || strs.length < 2) {
                    continue;
                }

                if (StringTool.isEmpty(strs[1])) {
                    continue;
                }
                sb.append(str);
                sb.append("&");
            }

            // Strips the trailing "&". When every pair was skipped the builder is empty, substring
            // throws, and the catch below makes the result "".
            String newCnt = sb.toString().substring(0, sb.toString().length() - 1);

            return newCnt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return "";
    }
}
