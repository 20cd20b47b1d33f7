/*
 * Static values computed once, when the class loads: the server root and the app version. The
 * channel id and key are asked of ChannUtil on every call.
 */
package bestv.plugin.commonlibs.net;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.util.ChannUtil;
import bestv.plugin.commonlibs.net.util.VerUtil;
import bestv.plugin.commonlibs.properties.PropertiesUtil;

/**
 * Server root and app values the requests carry. BASE_URL comes from assets/debug.properties in
 * debug mode, else assets/release.properties.
 */
public class NetProperties {
    /**
     * Index 0 picks the first root listed. The field is not final, and the tests show
     * CommonLibs.setBaseUrl rewriting it.
     */
    public static String BASE_URL = PropertiesUtil.getRootUrls(CommonLibs.isDebug ? PropertiesUtil.type_debug : PropertiesUtil.type_release)[0];

    public static String APP_VERSION = VerUtil.getVerName();

    public static String channelId() {
        return ChannUtil.getInstance().getCha();
    }

    public static String channelKey() {
        return ChannUtil.getInstance().gety();
    }
}
