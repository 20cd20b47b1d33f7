/*
 * One shared Gson instance parses JSON into a model class and writes objects back out as JSON.
 */
package bestv.plugin.commonlibs.util;

import com.google.gson.Gson;

public class ModelUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T getModel(String json, Class<T> modelClass) {
        return gson.fromJson(json, modelClass);
    }

    public static String getjson(Object object) {
        return gson.toJson(object);
    }
}
