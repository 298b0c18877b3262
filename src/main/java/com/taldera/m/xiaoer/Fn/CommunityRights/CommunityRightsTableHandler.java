/*
 * Creates and maintains the SQLite table for community rights from CommunityRightsColumns.
 * checkTable runs create, seed, a column-count check and a max-id load in that order. When the
 * count does not match, the table is dropped and rebuilt rather than extended, so stored rows are
 * lost.
 */
package com.taldera.m.xiaoer.Fn.CommunityRights;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldera.m.xiaoer.netdb.DbTable;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.SqlBuilder;

public class CommunityRightsTableHandler implements DbTable {

    public static String logTag = "FnIDbMsgTable";
    protected String tableName = "CommunityRightsTable";

    /**
     * Static and shared by all instances; it is 0 until loadMaxId runs.
     */
    protected static long maxId = 0;

    @Override
    public void createTable(SQLiteDatabase database) {
        NetUtil.debugLog("cursor","create tableName is " + tableName);
        database.execSQL(SqlBuilder.createTableSql(this.tableName,
                                                   SqlBuilder.columnDefinitions(CommunityRightsColumns.columns)));
    }

    @Override
    public void seedData(SQLiteDatabase sqLiteDatabase) {}

    @Override
    public void upgradeTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        createTable(sqLiteDatabase);
    }

    @Override
    public void checkTable(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
        seedData(sqLiteDatabase);
        // Runs before loadMaxId, so a table rebuilt here reports a max id of 0.
        recreateIfMismatch(sqLiteDatabase);
        loadMaxId(sqLiteDatabase);
    }

    private void recreateIfMismatch(SQLiteDatabase sqLiteDatabase) {
        NetUtil.debugLog(logTag,"check tableName is " + tableName);
        Cursor c = sqLiteDatabase.rawQuery(String.format("select * from %s",tableName), null);
        int cc = c.getColumnCount();
        // Only the count is compared, not the names. Renaming a listed column while keeping 10
        // entries leaves the old table unchanged.
        if( cc != CommunityRightsColumns.columns.length){
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
            createTable(sqLiteDatabase);
        }
        c.close();
    }

    private void loadMaxId(SQLiteDatabase d) {
        Cursor c = d.rawQuery(String.format("select max(_ID) from %s", tableName), null);
        // max() on an empty or just-rebuilt table returns one NULL row, and getLong reads it as 0.
        c.moveToFirst();
        CommunityRightsTableHandler.maxId = c.getLong(0);
        c.close();
    }

}
