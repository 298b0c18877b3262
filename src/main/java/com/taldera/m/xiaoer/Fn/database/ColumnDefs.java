/*
 * Column name and SQL type pairs, with the autoincrement _ID first. TableHelper creates its tables
 * from them and checks each table's column count against them.
 */
package com.taldera.m.xiaoer.Fn.database;

import android.provider.BaseColumns;

public class ColumnDefs implements BaseColumns {
    public static String[][] columnDefs = new String[][] {
            {_ID, "integer primary key autoincrement"},
            {"action", "text"},
            {"result", "text"},
            {"time", "text"}
    };
}
