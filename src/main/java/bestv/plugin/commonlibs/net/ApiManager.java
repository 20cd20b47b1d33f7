/*
 * Builds shared Retrofit instances and turns objects or maps into OkHttp request bodies. Each
 * Retrofit reads NetProperties.BASE_URL once, when the class first loads, so a base URL set
 * through CommonLibs.setBaseUrl after that point does not reach these instances. The first
 * instance uses HttpClient.getOkHttpClient, and each of the other four gets its own client from
 * getNewOkHttpClient. All five use RxJava call adapters and Gson conversion.
 */
package bestv.plugin.commonlibs.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    public static String TAG = "ApiManager";

    public static String httpTAG = "okhttp";
    /**
     * TokenInfo.refreshToken uses this instance, and its client and base URL are fixed at the
     * first use of ApiManager.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .client(HttpClient.getOkHttpClient())
            .baseUrl(NetProperties.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    /**
     * Shared Gson instance, also used by CommonSubsciber to write and read cached JSON and by
     * TokenInfo to build request bodies.
     */
    public static Gson gson = new Gson();
    public static final MediaType Media_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType Media_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    public static final MediaType Media_RAW = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getJsonRequesrBody(Object emtity) {
        return RequestBody.create(Media_JSON, gson.toJson(emtity));
    }

    /**
     * The object's fields, as Gson names them, become url-encoded form fields.
     */
    public static RequestBody getFromRequesrBody(Object emtity) {
        // Goes through a JSON tree, so only flat objects fit. For example, fields name="a" and
        // age=3 become name=a and age=3, because Gson reads primitives as strings. Fields that
        // hold nested objects or arrays make the conversion throw.
        Map<String, String> fields = gson.fromJson(gson.toJsonTree(emtity), new TypeToken<Map<String, String>>() {
        }.getType());
        return getFromRequesrBody(fields);
    }

    public static RequestBody getRawRequesrBody(Object emtity) {
        return RequestBody.create(Media_RAW, gson.toJson(emtity));
    }

    /**
     * Entries are added in the map's iteration order, so a TreeMap gives sorted keys while a
     * HashMap gives no fixed order.
     */
    public static FormBody getFromRequesrBody(Map<String, String> emtity) {
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<Map.Entry<String, String>> iterator = emtity.entrySet().iterator();
        while (iterator.hasNext()) {//键值对
            Map.Entry<String, String> entry = iterator.next();
            String keyValStr = entry.getKey();
            String vauleStr = entry.getValue();
            builder.add(keyValStr, vauleStr);
        }
        FormBody formBody = builder.build();
        return formBody;

    }

    private static final Charset UTF8 = Charset.forName("UTF-8");


    /**
     * Built the same way as retrofit, but this and the three instances below each get a separate
     * client from getNewOkHttpClient instead of the shared one.
     */
    public static Retrofit retrofit_buffer = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())
            .baseUrl(NetProperties.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public static Retrofit retrofit_temp01 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())
            .baseUrl(NetProperties.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public static Retrofit retrofit_temp02 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())
            .baseUrl(NetProperties.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public static Retrofit retrofit_temp03 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())
            .baseUrl(NetProperties.BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
}
