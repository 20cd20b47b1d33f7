/*
 * Tracks the current and previous page names through InfoUtil. Setting a new page first moves the
 * old one into the last-page slot, and both getters turn a missing value into "".
 */
package bestv.plugin.commonlibs.net.info;

import android.text.TextUtils;

public class StatisticsInfo {

    public static String getPageName() {
        String pageName = InfoUtil.getString("page_name");
        if (TextUtils.isEmpty(pageName)) {
            pageName = "";
        }
        return pageName;
    }

    public static String getSourcePageName() {
        String pageName = InfoUtil.getString("last_page_name");
        if (TextUtils.isEmpty(pageName)) {
            pageName = "";
        }
        return pageName;
    }


    /**
     * For example, with page A current, setPageName("B") leaves page_name as B and last_page_name
     * as A.
     */
    public static void setPageName(String pageName) {
        //切换pagename之前，保存上一次的pagename
        setLastPageName(getPageName());
        InfoUtil.putString("page_name", pageName);
    }

    public static void setLastPageName(String pageName) {
        InfoUtil.putString("last_page_name", pageName);
    }
}
