/*
 * Writes community and door rows. Inserts and deletes go through the content resolver at the uri
 * passed to the constructor, while updateCommunity runs SQL on the application's DbHelper against
 * the table name. Subclasses such as CommunityInfoDbHelper are constructed by CommunityManager and
 * used through this type. release and finalize do nothing.
 */
package com.taldera.m.xiaoer.Fn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.DbHelper;

public class CommunityWriter {
	protected Context context;
	protected DbHelper helper;
	/**
	 * Table name concatenated into the update statement; uri is the target of resolver calls.
	 */
	protected String table;
	protected Uri uri;

	public CommunityWriter(Context context, Uri uri, String table)
	{
		this.context = context;
		this.helper = ViperApplication.getInstance().getDbHelper();
		this.uri = uri;
		this.table = table;
	}

	/**
	 * A null selection deletes every row behind uri; returns the resolver's deleted-row count.
	 */
	public int deleteAll()
	{
		return this.context.getContentResolver().delete(this.uri, null, null);
	}

	/**
	 * The eleven string fields are trimmed and bound to the placeholders, while state, oem,
	 * open_lock_mode and id are written into the text, e.g. state 1 gives "State=1,". A null
	 * string argument makes trim throw, which is caught and reported as -1.
	 */
	public int updateCommunity(long id, String name, String short_name, String user_code, String user, String build, String unit, String floor, String no, String exp_date, String mobile, int state, String rights, int oem, int open_lock_mode)
	{
		try
		{
			StringBuffer sql = new StringBuffer();
			sql.append("update " + this.table + " set ");
			sql.append("Name=?,");
			sql.append("ShortName=?,");
			sql.append("UserCode=?,");
			sql.append("UserName=?,");
			sql.append("Build=?,");
			sql.append("Unit=?,");
			sql.append("Floor=?,");
			sql.append("No=?,");
			sql.append("ExpDate=?,");
			sql.append("Mobile=?,");
			sql.append("State=" + state + ",");
			sql.append("Rights=?,");
			sql.append("OEM=" + oem + ",");
			sql.append("OpenLockMode=" + open_lock_mode);
			// An id that matches no row changes nothing and still returns 0.
			sql.append(" where _id=" + id);

			// values are bound in the order of the placeholders above
			Object[] args = new Object[] { name.trim(), short_name.trim(), user_code.trim(), user.trim(), build.trim(), unit.trim(), floor.trim(), no.trim(), exp_date.trim(), mobile.trim(), rights.trim() };

			SQLiteDatabase db = this.helper.getReadableDatabase();
			db.execSQL( sql.toString(), args );
			db.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Returns the number of rows removed for that CommunityID.
	 */
	public int deleteByCommunity(String community_id)
	{
		return this.context.getContentResolver().delete(this.uri, "CommunityID=?", new String[] { community_id });
	}

	/**
	 * Returns 0 whatever the insert produces; int columns are boxed for ContentValues.
	 */
	public int insertCommunity(String imei, String mac, String community_id, String name, String short_name, String user_code, String user, String build, String unit, String floor, String no, String exp_date, String mobile, int state, String rights, int oem, int open_lock_mode)
	{
		ContentValues cv = new ContentValues();
		cv.put("imei", imei);
		cv.put("mac", mac);
		cv.put("CommunityID", community_id);
		cv.put("Name", name);
		cv.put("ShortName", short_name);
		cv.put("UserCode", user_code);
		cv.put("UserName", user);
		cv.put("Build", build);
		cv.put("Unit", unit);
		cv.put("Floor", floor);
		cv.put("No", no);
		cv.put("ExpDate", exp_date);
		cv.put("Mobile", mobile);
		cv.put("State", Integer.valueOf(state));
		cv.put("Rights", rights);
		cv.put("OEM", Integer.valueOf(oem));
		cv.put("OpenLockMode", Integer.valueOf(open_lock_mode));

		this.context.getContentResolver().insert(this.uri, cv);
		return 0;
	}

	@Override
	protected void finalize()
	{
	}
	public void release() {
	}
	/**
	 * Door rows carry RecordIndex and OEM besides the fields DoorInfo reads; always returns 0.
	 */
	public int insertDoor(String imei, String mac, String community_id, String door_id, String name, String exp_date, String record_index, int state, int oem) {
		ContentValues cv = new ContentValues();
		cv.put("imei", imei);
		cv.put("mac", mac);
		cv.put("CommunityID", community_id);
		cv.put("DoorID", door_id);
		cv.put("DoorName", name);
		cv.put("ExpDate", exp_date);
		cv.put("RecordIndex", record_index);
		cv.put("State", Integer.valueOf(state));
		cv.put("OEM", Integer.valueOf(oem));
		this.context.getContentResolver().insert(this.uri, cv);
		return 0;
	}
}
