/*
 * Each DAO builds its own ResposeDbOpenHelper from the given context, and subclasses reach the
 * database only through the two getters, which pass straight to that helper.
 */
package bestv.plugin.commonlibs.net.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import bestv.plugin.commonlibs.net.resposeCache.ResposeDbOpenHelper;

/**
 * A table's access to the plug-in's database.
 */
public abstract class AbstractDao<T> {
    private final ResposeDbOpenHelper helper;

    public AbstractDao(Context context) {
        helper = new ResposeDbOpenHelper(context);
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }
}
