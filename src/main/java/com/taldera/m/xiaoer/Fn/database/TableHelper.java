/*
 * Manages one SQLite table built from ColumnDefs through the DbTable lifecycle. createTable builds
 * the CREATE statement with SqlBuilder, and upgradeTable drops and rebuilds the table, losing all
 * rows. checkTable first rebuilds the table if its column count differs from ColumnDefs, then
 * loads the largest _ID into lastId. lastId is static, so every TableHelper shares one value and
 * the table checked last sets it. Subclasses give the table name through the protected
 * constructor.
 */
package com.taldera.m.xiaoer.Fn.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldera.m.xiaoer.netdb.DbTable;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.SqlBuilder;

public class TableHelper implements DbTable {
    protected String tableName;
    protected static long lastId;

    protected TableHelper(String tableName) {
        this.tableName = tableName;
    }

    // recreates the table when its column count no longer matches the definitions
    private void checkColumns(SQLiteDatabase db) {
        NetUtil.debugLog("cursor", "check tableName is " + tableName);
        // The query runs only so the cursor can report the table's column count.
        Cursor c = db.rawQuery(String.format("select * from %s", this.tableName), null);
        String[][] colDef = ColumnDefs.columnDefs;
        // Only the count is compared, so a table with the same number of differently named or
        // typed columns is kept; a mismatch drops the table with every row in it.
        if (c.getColumnCount() != colDef.length) {
            String sql = "DROP TABLE IF EXISTS " + this.tableName;
            db.execSQL(sql);
            createTable(db);
        }
        c.close();
    }

    private void loadLastId(SQLiteDatabase db) {
        // An aggregate with no GROUP BY returns exactly one row even on an empty table, so
        // moveToFirst always lands on a row here.
        Cursor c = db.rawQuery(String.format("select max(_ID) from %s", this.tableName), null);
        c.moveToFirst();
        lastId = c.getLong(0);
        c.close();
    }


    @Override
    public void createTable(SQLiteDatabase db) {
        NetUtil.debugLog("cursor", "create tableName is " + tableName);
        String[][] colDef = ColumnDefs.columnDefs;

        String sql = SqlBuilder.createTableSql(tableName, SqlBuilder
                .columnDefinitions(colDef));
        db.execSQL(sql);
    }

    @Override
    public void seedData(SQLiteDatabase db) {
        // do nothing
    }

    @Override
    public void upgradeTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + this.tableName;
        db.execSQL(sql);
        createTable(db);
    }

    @Override
    public void checkTable(SQLiteDatabase db) {
        checkColumns(db);
        loadLastId(db);
    }


}
