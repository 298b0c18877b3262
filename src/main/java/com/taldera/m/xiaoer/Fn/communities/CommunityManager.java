/*
 * Keeps in-memory lists of the device's communities and of the doors of the selected community,
 * read through the content resolver, and writes community and door rows through writer helpers.
 * reload runs loadCommunities first, which filters by the IMEI from settings, picks the selected
 * community (or the first one) and copies its fields into settings. loadDoors then reads doors for
 * the community id now stored there, so the order matters. Write methods take the lock, create a
 * helper, call it and release it, but never refresh the in-memory lists; reload has to be called
 * for changes to show.
 */
package com.taldera.m.xiaoer.Fn.communities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.taldera.m.xiaoer.Fn.CommunityInfo.CommunityInfoDbHelper;
import com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo;
import com.taldera.m.xiaoer.Fn.CommunityRights.CommunityRightsDbHelper;
import com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights;
import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.Fn.database.CommunityWriter;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CommunityManager
{
	/**
	 * Rows for the current IMEI, cleared and refilled by each loadCommunities call.
	 */
	private ArrayList<AreaEntry> communities = new ArrayList();
	/**
	 * Single list reused by getCommunities; each call refills and returns this same instance.
	 */
	private ArrayList<AreaEntry> communitiesCopy = new ArrayList();
	private ArrayList<DoorInfo> doors = new ArrayList();
	private ArrayList<DoorInfo> doorsCopy = new ArrayList();
	private final Lock lock = new ReentrantLock();
	private Context context;
	/**
	 * Supplies the IMEI used as the query filter and receives the selected community's fields.
	 */
	private NetworkState settings = ViperApplication.getInstance().getNetwork();

	public CommunityManager(Context context)
	{
		this.context = context;
		// Loading at construction also updates settings, refreshes the access manager and sends the
		// title-change broadcast.
		reload();
	}

	/**
	 * Updates the row whose _id equals id and returns the writer's result: 0 on success, -1 if it
	 * caught an error.
	 */
	public int updateCommunity(long id, String name, String short_name, String user_code, String user, String build, String unit, String floor, String no, String exp_date, String mobile, int state, String rights, int oem, int open_lock_mode)
	{
		this.lock.lock();
		CommunityWriter dbHelper = new CommunityInfoDbHelper(this.context);
		int r = dbHelper.updateCommunity(id, name, short_name, user_code, user, build, unit, floor, no, exp_date, mobile, state, rights, oem, open_lock_mode);

		dbHelper.release();
		this.lock.unlock();

		return r;
	}

	/**
	 * Returns 0, or -1 if the insert threw; the insert's own return value is ignored.
	 */
	public int addCommunity(String imei, String mac, String community_id, String name, String short_name, String user_code, String user, String build, String unit, String floor, String no, String exp_date, String mobile, int state, String rights, int oem, int open_lock_mode)
	{
		int result = 0;
		this.lock.lock();
		try {
			CommunityWriter dbHelper = new CommunityInfoDbHelper(this.context);
			dbHelper.insertCommunity(imei, mac, community_id, name, short_name, user_code, user, build, unit, floor, no, exp_date, mobile, state, rights, oem, open_lock_mode);

			dbHelper.release();
		}
		catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		this.lock.unlock();
		return result;
	}

	/**
	 * Linear search by communityId over the loaded list, returning the first match or null; a null
	 * id matches nothing.
	 */
	public AreaEntry findCommunity(String id)
	{
		Iterator iterator = this.communities.iterator();

		while (iterator.hasNext()) {
			AreaEntry area = (AreaEntry)iterator.next();

			if (area.communityId.equals(id)) {
				return area;
			}
		}
		return null;
	}

	public void reload()
	{
		// loadDoors reads the community id that loadCommunities has just written into settings, so
		// it must run second.
		loadCommunities();
		loadDoors();
		ViperApplication.getInstance().getAccessManager().flushRecords();
		Intent intent = new Intent(AccessManager.actionDeviceTitleChange);
		this.context.sendBroadcast(intent);
	}

	public void addDoor(String imei, String mac, String community_id, String door_id, String name, String exp_date, String record_index, int state, int oem)
	{
		this.lock.lock();
		CommunityRightsDbHelper dbHelper = new CommunityRightsDbHelper(this.context);
		dbHelper.insertDoor(imei, mac, community_id, door_id, name, exp_date, record_index, state, oem);

		dbHelper.release();
		this.lock.unlock();
	}

	/**
	 * Reads every community row for the device IMEI into communities, then pushes the selected
	 * entry's fields, or fixed defaults, into settings.
	 */
	public void loadCommunities() {
		String imei = this.settings.getImei();

		this.communities.clear();
		// With an empty IMEI the list stays empty and the method returns before touching settings,
		// so they keep their previous values.
		if (imei.equals("")) {
			return;
		}
		try
		{
			// An exception here is only logged; rows added before it stay in the list and settings
			// are still updated below.
			Cursor cursor = ViperApplication.getInstance().getContentResolver().query(FnCpCommunityInfo.contentUri, FnCpCommunityInfo.projection, "imei=?", new String[] { imei }, null);

			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int oem = cursor.getInt(cursor.getColumnIndex("OEM"));

				String community_id = cursor.getString(cursor.getColumnIndex("CommunityID"));
				String name = cursor.getString(cursor.getColumnIndex("Name"));
				String short_name = cursor.getString(cursor.getColumnIndex("ShortName"));
				String user_code = cursor.getString(cursor.getColumnIndex("UserCode"));
				String user = cursor.getString(cursor.getColumnIndex("UserName"));
				String build = cursor.getString(cursor.getColumnIndex("Build"));
				String unit = cursor.getString(cursor.getColumnIndex("Unit"));
				String floor = cursor.getString(cursor.getColumnIndex("Floor"));
				String no = cursor.getString(cursor.getColumnIndex("No"));
				String exp_date = cursor.getString(cursor.getColumnIndex("ExpDate"));
				String mobile = cursor.getString(cursor.getColumnIndex("Mobile"));
				int tstate = cursor.getInt(cursor.getColumnIndex("State"));
				String rights = cursor.getString(cursor.getColumnIndex("Rights"));
				int open_lock_mode = cursor.getInt(cursor.getColumnIndex("OpenLockMode"));

				AreaEntry area = new AreaEntry();
				area.id = id;
				area.oem = oem;
				area.communityId = community_id;
				area.name = name;
				area.shortName = short_name;
				area.userCode = user_code;
				area.userName = user;
				area.build = build;
				area.unit = unit;
				area.floor = floor;
				area.no = no;
				area.expDate = exp_date;
				area.mobile = mobile;
				area.state = tstate;
				area.rights = rights;
				area.openLockMode = open_lock_mode;
				this.communities.add( area );
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back to the first community when the selected one is not stored
		AreaEntry area = findCommunity(this.settings.getCommunityId());

		if ((area == null) && (this.communities.size() > 0)) {
			area = (AreaEntry)this.communities.get(0);
		}

		// Defaults used when no community was loaded; the empty community id makes the following
		// loadDoors clear the doors and return.
		int oem = 11;
		int open_lock_mode = 15;
		String mobile = "";
		String exp_date = "2000-12-12 00:00:00";
		String rights = "0";
		String short_name = "";
		String name = "";
		String community_id = "";

		if (area != null) {
			oem = area.oem;
			community_id = area.communityId;
			name = area.name;
			short_name = area.shortName;
			rights = area.rights;
			exp_date = area.expDate;
			open_lock_mode = area.openLockMode;
			mobile = area.mobile;
		}
		this.settings.setOemType(oem);
		this.settings.setCommunityId(community_id);
		this.settings.setCommunityName(name);
		this.settings.setCommunityShortName(short_name);
		this.settings.setCommunityRightVer(rights);

		this.settings.setCommunityExpDate(exp_date);

		this.settings.setOpenLockMode(open_lock_mode);

		// The selected community's mobile value is handed to settings through setPendingValue.
		this.settings.setPendingValue(mobile);
	}

	/**
	 * Deletes every community row whose CommunityID equals td.
	 */
	public void deleteCommunity(String td)
	{
		this.lock.lock();
		CommunityWriter dbHelper = new CommunityInfoDbHelper(this.context);
		dbHelper.deleteByCommunity(td);
		dbHelper.release();

		this.lock.unlock();
	}

	public void clearCommunities()
	{
		this.lock.lock();
		CommunityWriter dbHelper = new CommunityInfoDbHelper(this.context);
		dbHelper.deleteAll();
		dbHelper.release();

		this.lock.unlock();
	}

	/**
	 * Deletes all door rows belonging to community td, not a single door.
	 */
	public void deleteDoor(String td)
	{
		this.lock.lock();
		CommunityRightsDbHelper dbHelper = new CommunityRightsDbHelper(this.context);
		dbHelper.deleteByCommunity(td);
		dbHelper.release();

		this.lock.unlock();
	}

	/**
	 * Snapshot of communities taken under the lock; the returned list is overwritten by the next
	 * call.
	 */
	public ArrayList<AreaEntry> getCommunities()
	{
		this.lock.lock();
		this.communitiesCopy.clear();
		this.communitiesCopy.addAll(this.communities);
		this.lock.unlock();

		return this.communitiesCopy;
	}

	/**
	 * Same snapshot scheme as getCommunities, using doorsCopy.
	 */
	public ArrayList<DoorInfo> getDoors()
	{
		this.lock.lock();
		this.doorsCopy.clear();
		this.doorsCopy.addAll(this.doors);
		this.lock.unlock();

		return this.doorsCopy;
	}

	/**
	 * Replaces doors with the rows for the community id in settings, ordered by DoorName
	 * descending.
	 */
	public void loadDoors()
	{
		String community_id = this.settings.getCommunityId();

		this.doors.clear();
		// An empty community id leaves doors empty and returns before the lock is taken.
		if (community_id.equals("")) {
			return;
		}
		this.lock.lock();

		Cursor cursor = ViperApplication.getInstance().getContentResolver().query(FnCpCommunityRights.contentUri, FnCpCommunityRights.projection, "CommunityID=?", new String[] { community_id }, "DoorName desc");

		while (cursor.moveToNext()) {
			String door_id = cursor.getString(cursor.getColumnIndex("DoorID"));
			String name = cursor.getString(cursor.getColumnIndex("DoorName"));
			String exp_date = cursor.getString(cursor.getColumnIndex("ExpDate"));
			int state = cursor.getInt(cursor.getColumnIndex("State"));

			DoorInfo data = new DoorInfo(door_id, name, exp_date, state);
			this.doors.add(data);
		}
		cursor.close();

		this.lock.unlock();
	}

	/**
	 * Removes every door row behind the rights provider.
	 */
	public void clearDoors()
	{
		this.lock.lock();
		CommunityRightsDbHelper dbHelper = new CommunityRightsDbHelper(this.context);
		dbHelper.deleteAll();
		dbHelper.release();

		this.lock.unlock();
	}
}
