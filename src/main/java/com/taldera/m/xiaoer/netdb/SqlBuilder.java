/*
 * Builds CREATE TABLE statements from pairs of column name and type.
 */
package com.taldera.m.xiaoer.netdb;

public final class SqlBuilder {
	public static String createTableSql(String tableName, String columnDef) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + columnDef
				+ " );";
	}

	/**
	 * Each row is {name, type}, so {{"_id","INTEGER"},{"name","TEXT"}} gives "_id INTEGER ,name
	 * TEXT ", and an empty array gives "".
	 */
	public static String columnDefinitions(String[][] tableInfo) {
		String tableDefinitions = new String();
		for (int i = 0; i < tableInfo.length; i++) {
			tableDefinitions += tableInfo[i][0];
			tableDefinitions += " ";
			tableDefinitions += tableInfo[i][1];
			tableDefinitions += " ";
			if (i < tableInfo.length - 1) {
				tableDefinitions += ",";
			}
		}
		return tableDefinitions;
	}

}
