/*
 * Builds OkHttp logging interceptors that send full request and response bodies to LogUtil.e under
 * the HttpLog tag, either as one lazily created shared instance or as a fresh instance on each
 * call.
 */
package bestv.plugin.commonlibs.net.interceptor;

import bestv.plugin.commonlibs.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okhttp3-log
 */
public class BestvHttpLogInterceptor {
    private static HttpLoggingInterceptor httpLoggingInterceptor = null;
    private static String TAG = "HttpLog";

    private BestvHttpLogInterceptor() {
    }

    /*
    * Name: getHttpLoggingInterceptor
    */
    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        if (null == httpLoggingInterceptor) {
            httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.e(TAG, "message====" + message);
                }
            });
            // BODY level logs the headers and full bodies of every request and response, so each
            // body passes through the logger.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        return httpLoggingInterceptor;
    }

    /**
     * Returns a new, unshared interceptor on each call, configured the same way as the cached one,
     * for clients that need their own instance.
     */
    public static HttpLoggingInterceptor getNewHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.e(TAG, "message====" + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
