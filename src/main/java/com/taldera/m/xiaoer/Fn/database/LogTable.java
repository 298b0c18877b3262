/*
 * Abstract provider table with the columns fixed to the four log columns, in the same order as
 * ColumnDefs; subclasses supply the authority, table name, MIME types and row limit.
 */
package com.taldera.m.xiaoer.Fn.database;

import com.taldera.m.xiaoer.Fn.provider.LimitedTable;

public abstract class LogTable extends LimitedTable {
    public static final String[] columnNames = {
            ColumnDefs._ID, "action", "result", "time"
    };

	public LogTable(String authority, String tableName, String mimeDir, String mimeItem, int rowLimit) {
		super(columnNames, authority, tableName, mimeDir, mimeItem, rowLimit);
	}

}
