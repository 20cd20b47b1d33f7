/*
 * One cache row: a key and a value string, plus the column names that NetResposeDbTable uses in
 * its SQL and its where clauses.
 */
package bestv.plugin.commonlibs.net.resposeCache;

import android.content.ContentValues;

public class ResposeModel  {
    //缓存key的列名（主键）
    public static final  String  respose_cache_key_db="respose_cache_key";
    //缓存值的列名
    public static final  String  respose_cache_value_db="respose_cache_value";

    public String respose_cache_key;
    public String respose_cache_value;


    public ResposeModel(String respose_cache_key, String respose_cache_value) {
        this.respose_cache_key = respose_cache_key;
        this.respose_cache_value = respose_cache_value;
    }


    /**
     * The map keys must equal the column names in createTable; otherwise insert, update and
     * replace would target columns that do not exist.
     */
    public  ContentValues toContentValues(){
        ContentValues vales=new ContentValues();
        vales.put(respose_cache_key_db,respose_cache_key);
        vales.put(respose_cache_value_db,respose_cache_value);
        return  vales;
    }


}
