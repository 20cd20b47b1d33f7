/*
 * Builds the OkHttp clients that requests go through. getOkHttpClient makes one client on its
 * first call and returns that same client afterwards. getNewOkHttpClient builds a fresh client
 * with fresh interceptors on every call. The third method builds a client with nothing added.
 */
package bestv.plugin.commonlibs.net;

import bestv.plugin.commonlibs.net.interceptor.BestvHttpLogInterceptor;
import bestv.plugin.commonlibs.net.interceptor.HttpInterceptor;

import okhttp3.OkHttpClient;

public class HttpClient {
    /**
     * Null until the first getOkHttpClient call; that method is synchronized, so two threads
     * cannot each build a client.
     */
    private static OkHttpClient okHttpClient;

    /**
     * One shared client with the shared interceptor and logger.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(HttpInterceptor.interceptor)
                    .addInterceptor(BestvHttpLogInterceptor.getHttpLoggingInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * A new client with its own interceptor and logger at each call.
     */
    public static OkHttpClient getNewOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(HttpInterceptor.getNewInterceptor())
                .addInterceptor(BestvHttpLogInterceptor.getNewHttpLoggingInterceptor())
                .build();
    }

    /**
     * Without the token interceptor, so the token refresh cannot call itself.
     */
    public static OkHttpClient getNoInterceptorOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }
}
