/*
 * Opens the app's SQLite database and passes each lifecycle event to every DbTable in the static
 * tables array, in array order. TableContentProvider holds the process-wide dbLock around its
 * writes so that they do not overlap.
 */
package com.taldera.m.xiaoer.netdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldera.m.xiaoer.Fn.CommunityInfo.CommunityInfoTableHandler;
import com.taldera.m.xiaoer.Fn.CommunityRights.CommunityRightsTableHandler;
import com.taldera.m.xiaoer.Fn.LogActionList.LogActionListSchema;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * A lock of current process for access DB.
	 */
	public static final Lock dbLock = new ReentrantLock();

	public static final void lockDb() {
		dbLock.lock();
	}

	public static final void unlockDb() {
		dbLock.unlock();
	}

	/**
	 * Order matters here, because onCreate creates and seeds each table before it moves on to the
	 * next one.
	 */
	public static DbTable tables[] = { new LogActionListSchema(),
			new CommunityInfoTableHandler(), new CommunityRightsTableHandler() };

	public DbHelper(Context context) {
		super(context, "ComViper.db", null, 1);
	}

	/**
	 * getWritableDatabase runs onCreate or onUpgrade first if needed, so the tables exist before
	 * checkTable sees them.
	 */
	public void checkAllTables() {
		SQLiteDatabase db = getWritableDatabase();
		for (DbTable table : tables) {
			table.checkTable(db);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DbTable table : tables) {
			table.createTable(db);
			table.seedData(db);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DbTable table : tables) {
			table.upgradeTable(db);
		}
	}
}
