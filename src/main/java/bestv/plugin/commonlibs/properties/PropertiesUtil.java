/*
 * Reads BaseUrl, WsUrl and WsPath for a build type from the asset "<type>.properties", e.g. "beta"
 * reads beta.properties, and falls back to fixed defaults if reading fails.
 */
package bestv.plugin.commonlibs.properties;

import bestv.plugin.commonlibs.CommonLibs;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    public static String type_debug = "debug";
    public static String type_beta = "beta";
    public static String type_release = "release";


    public static String[] getRootUrls(String type) {

        // Index 0 holds BaseUrl, 1 WsUrl and 2 WsPath; a key missing from the file leaves null at
        // its index rather than a default.
        String [] rootUrls = new String[3];

        try {
            String PROPERTIES_NAME = type + ".properties";
            Properties properties = new Properties();
            InputStream in = CommonLibs.getContext().getAssets().open(PROPERTIES_NAME);
            properties.load(in);
            rootUrls[0] = properties.getProperty("BaseUrl");
            rootUrls[1] = properties.getProperty("WsUrl");
            rootUrls[2] = properties.getProperty("WsPath");

            in.close();
        } catch (Exception e) {
            rootUrls[0] = "https://api.example";
            rootUrls[1] = "http://socket.example/";
            rootUrls[2] = "/socket.io";
        }

        return rootUrls;
    }
}
