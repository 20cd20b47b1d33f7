/*
 * Base RxJava subscriber that reduces network results to two callbacks, onResponse and
 * onErrorResponse. A result is passed on only when it is a CommonModel with code 0. On any other
 * code or on an error, a subscriber built with caching falls back to the JSON last stored under
 * its cache key. One built without caching reports either the server's model or a CommonModel with
 * code -1 and the network-error string. Cached subscribers store each good result as JSON through
 * ResposeCache so later failures can read it back.
 */
package bestv.plugin.commonlibs.net;

import android.support.annotation.NonNull;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.model.CommonModel;
import bestv.plugin.commonlibs.net.resposeCache.ResposeCache;
import bestv.plugin.commonlibs.util.LogUtil;
import bestv.plugin.commonlibs.util.StringTool;
import bestv.plugin.commonlibs.util.UiUtil;

import rx.Subscriber;

public abstract class CommonSubsciber<T> extends Subscriber<T> {
    public String TAG = "CommonSubsciber";

    private boolean isNeedCache = false;
    private String cacheKey;
    private Class modelClass;

    public CommonSubsciber() {
        super();
    }

    /**
     * cacheKey and modelClass are used only when isNeedCache is true, and modelClass must be the
     * concrete class Gson rebuilds the cached JSON into.
     */
    public CommonSubsciber(boolean isNeedCache, @NonNull String cacheKey, Class modelClass) {
        super();
        this.isNeedCache = isNeedCache;
        this.cacheKey = cacheKey;
        this.modelClass = modelClass;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, e.getMessage());
        if (isNeedCache) {
            // The throwable is not passed on; with caching, the caller sees either cached data or
            // the generic network-error model.
            useCache(null);
        } else {
            onErrorResponse(e, getNetErrorModel());
        }
    }

    /**
     * 使用缓存数据
     */
    private void useCache(Throwable e) {
        // Starts empty, so a failed read in the try falls through to the error callback in
        // finally.
        String json = "";
        try {
            json = ResposeCache.getJson(cacheKey);
        } catch (Exception e1) {
            LogUtil.e("dbg", "useCache-->" + e1.getMessage());
        } finally {
            if (StringTool.isEmpty(json)) {
                onErrorResponse(null, getNetErrorModel());
            } else {
                // The cast is unchecked, so modelClass decides the actual runtime type handed to
                // onResponse.
                T model = (T) ApiManager.gson.fromJson(json, modelClass);
                onResponse(model);
            }
        }

    }

    private CommonModel getNetErrorModel() {
        CommonModel netErrorModel = new CommonModel(-1, UiUtil.getString(R.string.network_error));
        return netErrorModel;
    }

    @Override
    public void onNext(T t) {
        // Values that are not CommonModel produce no callback at all.
        if (t instanceof CommonModel) {
            LogUtil.e("trace", "true");
            CommonModel tempModel = (CommonModel) t;
            LogUtil.e("trace", tempModel.code + ">>>");
            if (tempModel.code == 0) {

                // The callback runs first, and caching happens only after it returns.
                onResponse(t);
                if (isNeedCache) {
                    String json = ApiManager.gson.toJson(t);
                    try {
                        json = new String(json.getBytes("utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtil.e("dbg", "json:-->" + json);

                    ResposeCache.putJson(cacheKey, json);
                }

            } else {
                // A nonzero code is treated like a network failure for cached subscribers. For
                // example, code 30006 shows the last cached data instead of reaching
                // onErrorResponse.
                if (isNeedCache) {
                    useCache(null);
                } else {
                    onErrorResponse(null, tempModel);
                }
            }
        }
    }

    public abstract void onErrorResponse(Throwable throwable, CommonModel model);

    public abstract void onResponse(T t);

}
