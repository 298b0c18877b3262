package com.taldera.m.xiaoer.netdb;

import android.database.sqlite.SQLiteDatabase;

/**
 * Per-table schema hooks. DbHelper calls createTable and then seedData for each table when the
 * database is created, and upgradeTable on any version change.
 */
public interface DbTable {

	/**
	 * Creates the table. Called when the database is first created.
	 * 
	 * @param db
	 *            An open connection to the database.
	 */
	void createTable(SQLiteDatabase db);

	/**
	 * Called when the database version changes.
	 * 
	 * @param db
	 *            An open connection to the database.
	 */
	void upgradeTable(SQLiteDatabase db);

	/**
	 * Called right after {@link #createTable(SQLiteDatabase)} when the
	 * database is first created.
	 * 
	 * @param db
	 *            An open connection to the database.
	 */
	void seedData(SQLiteDatabase db);

	/**
	 * Brings the table's columns up to date and reads its highest _ID.
	 * 
	 * @param db
	 *            An open connection to the database.
	 */
	void checkTable(SQLiteDatabase db);
}
