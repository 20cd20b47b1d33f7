/*
 * Caches response strings in the SQLite table, keyed by the lowercase MD5 of the caller's key
 * rather than the key itself. putJson and getJson hash the key the same way, so the same input
 * string reaches the same row; getJson returns "" on a miss. Writes are synchronized, reads are
 * not.
 */
package bestv.plugin.commonlibs.net.resposeCache;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.util.CipherHelper;

/**
 * Des:网络返回值的缓存操作
 * 因为网络可能返回长url 所以 这里gey和put的时候都是用key的md5
 * 作为key来做缓存和取值
 */

public class ResposeCache {
    public static NetResposeDbTable mDbTable;

    public static NetResposeDbTable init() {
        return new NetResposeDbTable(CommonLibs.getContext());
    }

    static {
        // Runs when the class is first used, so CommonLibs must already have a context by then.
        mDbTable = init();
    }


    public static synchronized void putJson(String key, String json) {
        ResposeModel resposeModel = new ResposeModel(getTrueKey(key), json);
        mDbTable.replace(resposeModel);
    }

    public static String getJson(String key) {
        String trueKey = getTrueKey(key);
        return mDbTable.getRespose(trueKey);
    }


    //获取存储的URL key值（md5后统一转成小写）
    private static String getTrueKey(String keyUrl) {
        // Lowercasing gives every stored key the same hex case, whatever case encryptMD5 returns.
        return CipherHelper.encryptMD5(keyUrl).toLowerCase();
    }

}
