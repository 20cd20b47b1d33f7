/*
 * Opens the database named by DbConfig at version 1 and delegates table setup to
 * NetResposeDbTable. A new database gets the response table, and an upgrade drops and recreates
 * it.
 */
package bestv.plugin.commonlibs.net.resposeCache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bestv.plugin.commonlibs.net.db.DbConfig;

public class ResposeDbOpenHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;


    public ResposeDbOpenHelper(Context context) {
        super(context, DbConfig.db_name, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        NetResposeDbTable.createTable(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION brings control here, which deletes every cached response before the
        // empty table is rebuilt.
        NetResposeDbTable.dropTable(db);
        NetResposeDbTable.createTable(db);

    }


}
