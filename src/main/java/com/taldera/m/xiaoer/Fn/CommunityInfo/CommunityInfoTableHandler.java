/*
 * Creates and maintains the SQLite table for community info rows from the {name, type} list in
 * CommunityInfoColumns. checkTable runs create, seed, column repair and max-id load in that order.
 * upgradeTable instead drops the table and creates it again, which loses all stored rows. The
 * highest _ID found is kept in a static field that every instance shares.
 */
package com.taldera.m.xiaoer.Fn.CommunityInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldera.m.xiaoer.netdb.DbTable;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.SqlBuilder;

public class CommunityInfoTableHandler implements DbTable {

    public static String logTag = "FnIDbMsgTable";
    protected String tableName = "CommunityInfoTable";


    /**
     * Static, so every handler sees the value from the most recent loadMaxId call; it stays 0
     * until one runs.
     */
    protected static long maxId = 0;

    @Override
    public void createTable(SQLiteDatabase database) {
        NetUtil.debugLog("cursor","create tableName is " + tableName);
        database.execSQL(SqlBuilder.createTableSql(this.tableName,
                                                   SqlBuilder.columnDefinitions(CommunityInfoColumns.columns)));
    }

    @Override
    public void seedData(SQLiteDatabase database) {}

    @Override
    public void upgradeTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
        createTable(database);
    }

    @Override
    public void checkTable(SQLiteDatabase database) {
        // Columns are brought up to date before maxId is read.
        createTable(database);
        seedData(database);
        addMissingColumns(database);
        loadMaxId(database);
    }

    private void addMissingColumns(SQLiteDatabase database) {
        NetUtil.debugLog(logTag,"check tableName is " + tableName);
        Cursor c = database.rawQuery(String.format("select * from %s",tableName), null);
        int cc = c.getColumnCount();
        String sql;
        // Names are compared only when the counts differ. For example, a table built before
        // OpenLockMode was listed has 18 columns against 19, so only that column is appended.
        if(cc != CommunityInfoColumns.columns.length){
            for( int i = 0; i < CommunityInfoColumns.columns.length; i++){
                sql = String.format("ADD %s %s",CommunityInfoColumns.columns[i][0],CommunityInfoColumns.columns[i][1]);
                for( int j = 0; j < cc; j++){
                    // equals is case-sensitive, so a live name must match the listed spelling
                    // exactly to count as present.
                    if( c.getColumnName(j).equals(CommunityInfoColumns.columns[i][0])){
                        sql = "";
                        break;
                    }
                }
                // An empty sql marks a column the table already has. Only missing columns are
                // added, and live columns not in the list are left alone.
                if(!sql.equals("")){
                    sql = String.format("ALTER TABLE %s %s", tableName,sql);
                    database.execSQL(sql);
                    System.out.println(sql);
                }
            }
        }
        c.close();
    }

    private void loadMaxId(SQLiteDatabase database) {
        Cursor c = database.rawQuery(String.format("select max(_ID) from %s", tableName), null);
        // On an empty table, max() still returns one row holding NULL, and getLong reads that NULL
        // as 0.
        c.moveToFirst();
        CommunityInfoTableHandler.maxId = c.getLong(0);
        c.close();
    }

}
