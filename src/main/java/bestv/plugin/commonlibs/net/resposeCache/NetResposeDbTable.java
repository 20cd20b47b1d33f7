/*
 * Keeps cached network responses as key/value text rows in one SQLite table whose name comes from
 * the plugin configuration. The static createTable and dropTable build and remove that table and
 * are called by ResposeDbOpenHelper. The instance methods get their database from the AbstractDao
 * base class and build ContentValues through ResposeModel. The key column is the primary key, so
 * each key has at most one row: insert fails on an existing key while replace overwrites it.
 */
package bestv.plugin.commonlibs.net.resposeCache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.db.AbstractDao;
import bestv.plugin.commonlibs.util.LogUtil;

/**
 * Des:存储网络返回值的dbhelper
 */

public class NetResposeDbTable extends AbstractDao<ResposeModel> {

    /**
     * Public and not final, so every statement uses whatever value this holds when that statement
     * is built.
     */
    public static String TABLE_NAME = CommonLibs.Configs.pluginName;

    //创建一个表，存放网络返回值的缓存key和value
    public static void createTable(SQLiteDatabase db) {
        LogUtil.e("hxt", "TABLE_NAME-->" + TABLE_NAME);
        // The primary key on respose_cache_key is what lets replace overwrite a row and lets
        // lookups expect at most one match.
        String string = "create table " + TABLE_NAME + "(respose_cache_key text,respose_cache_value text,PRIMARY KEY(respose_cache_key) )";
        db.execSQL(string);
    }


    //删除表
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_NAME);
    }


    public NetResposeDbTable(Context context) {
        super(context);
    }

    //插入操作
    public void insert(ResposeModel entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert reports a conflict by returning -1 instead of throwing, and that
        // result is ignored here, so a repeated key leaves the old row in place.
        db.insert(TABLE_NAME, null, entity.toContentValues());
    }

    public void delete(ResposeModel entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, ResposeModel.respose_cache_key_db + " = ?", new String[]{entity.respose_cache_key});
    }


    public void upDate(ResposeModel entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_NAME, entity.toContentValues(), ResposeModel.respose_cache_key_db + " = ? ", new String[]{entity.respose_cache_key});
    }

    /**
     * Returns "" when no row has the key; otherwise returns the value column of the first, and
     * only possible, match.
     */
    public String getRespose(String resposeKey) {
        String respose = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ResposeModel.respose_cache_key_db + " = ?", new String[]{resposeKey});

        if (cursor.moveToNext()) {
            respose = cursor.getString(cursor.getColumnIndex(ResposeModel.respose_cache_value_db));
        }
        cursor.close();
        return respose;
    }


    /**
     * True as soon as one row matches, since the loop breaks after its first pass; any exception
     * while querying makes it return false.
     */
    public boolean exists(ResposeModel entity) {
        try {
            SQLiteDatabase readableDatabase = this.getReadableDatabase();
            Cursor cursor = readableDatabase.rawQuery("select * from " + TABLE_NAME + " where " + ResposeModel.respose_cache_key_db + " = ?", new String[]{entity.respose_cache_key});

            boolean flag = false;
            while (cursor.moveToNext()) {
                flag = true;
                break;
            }
            cursor.close();
            return flag;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * SQLite REPLACE deletes the row that holds the same primary key and then inserts, so this
     * works whether or not the key already exists.
     */
    public void replace(ResposeModel entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.replace(TABLE_NAME, null, entity.toContentValues());
    }

}
