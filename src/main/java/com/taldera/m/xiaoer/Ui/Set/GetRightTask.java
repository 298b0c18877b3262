/*
 * Worker-thread job that fetches the user's community and its doors from the server and stores
 * them through the community manager. It looks up any stored entry with the same community id,
 * reusing that entry's row id and rights string, which go to the door fetch and decide between
 * update and insert. The outcome goes back to SettingMain's handler as message code 3 for success
 * or 2 for failure. The handler then dismisses the progress dialog and shows a toast on the UI
 * thread.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.service.RightsFetcher;
import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.Fn.communities.DoorInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 获取权限<br>
 * 
 */

class GetRightTask implements Runnable {
	final SettingMain settingMain;

	GetRightTask(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** 获取权限 */
	@Override
	public void run() {
		RightsFetcher sm = NetServices.rightsFetcher;
		AreaEntry areaEntry = new AreaEntry();
		// Starts as failure, so any exception or unexpected result still reports code 2.
		Message msg = new Message();
		// msg.what = 2 为失败，3为成功
		msg.what = 2;
		// All network and database work is inside the try block, so the message below is still
		// sent when something fails.
		try {
			// 得到引用
			areaEntry = sm.fetchCommunity();
			// A null community ends the attempt with code 2.
			if (areaEntry != null) {
				String secret = "";
				long rowId = 0;
				// 检测是否存在
				boolean exists = false;

				// When a matching entry exists, its row id and stored rights replace the defaults
				// of 0 and an empty string.
				AreaEntry srcArea = this.settingMain.doorManager
						.findCommunity(areaEntry.communityId);
				if (srcArea != null) {
					rowId = srcArea.id;
					secret = srcArea.rights;
					exists = true;
				}

				// The return value drives the switch. 0 means failure, 1 means the community data
				// is updated only, and 2 also replaces its door list. Any other value leaves code
				// 2.
				int result = sm.fetchDoors(areaEntry.communityId,
						areaEntry.oem, secret);

				switch (result) {
				case 2:
				// Cases 1 and 2 share the community update or insert; only result 2 rewrites the
				// doors further down.
				case 1:

					// An existing entry is updated in place by its row id; otherwise a new one is
					// added, which also records imei, mac and community id.
					final long updatingUser = ((exists == true) ? this.settingMain.doorManager
							.updateCommunity(rowId,
									areaEntry.name,
									areaEntry.shortName, areaEntry.userCode,
									areaEntry.userName, areaEntry.build,
									areaEntry.unit, areaEntry.floor,
									areaEntry.no, areaEntry.expDate,
									areaEntry.mobile, areaEntry.state,
									areaEntry.rights, areaEntry.oem,
									areaEntry.openLockMode)
							: this.settingMain.doorManager.addCommunity(
									areaEntry.imei, areaEntry.mac,
									areaEntry.communityId, areaEntry.name,
									areaEntry.shortName, areaEntry.userCode,
									areaEntry.userName, areaEntry.build,
									areaEntry.unit, areaEntry.floor,
									areaEntry.no, areaEntry.expDate,
									areaEntry.mobile, areaEntry.state,
									areaEntry.rights, areaEntry.oem,
									areaEntry.openLockMode));

					// Only a zero return goes on to the door rewrite, reload and code 3. A nonzero
					// return breaks out with msg.what still 2.
					if (updatingUser != 0) {
						System.out.println("");
						break;
					} else {
						// 用户
						if (result == 2) {
							// All doors of this community are deleted before the new pages are
							// inserted, so doors that no longer exist on the server do not remain.
							this.settingMain.doorManager
									.deleteDoor(areaEntry.communityId);

							// 插入用户
							ArrayList ArrayLits = sm.getDoorPages();

							// getDoorPages returns a list of pages, each a list of DoorInfo. Every
							// door on every page is added with the community's imei, mac, id and
							// oem and an empty rights field.
							for (int i = 0; i < ArrayLits.size(); i++) {
								ArrayList userlist = (ArrayList) ArrayLits
										.get(i);
								// 获取用户
								for (Iterator iterator = userlist.iterator(); iterator
										.hasNext();) {
									DoorInfo userinfo = (DoorInfo) iterator
											.next();
									this.settingMain.doorManager.addDoor(areaEntry.imei,
											areaEntry.mac,
											areaEntry.communityId,
											userinfo.doorId,
											userinfo.doorName,
											userinfo.expDate, "", userinfo.state, areaEntry.oem);
								}
							}
						}

						// 加载新的小区
						this.settingMain.doorManager.reload();
					}
					// Reached after the reload, for both result 1 and result 2.
					msg.what = 3;
					break;
				// Failure reported by the server keeps code 2.
				case 0:
					break;
				}
			}
		} catch (Exception ex) {

			// The exception is only logged; the failure code still goes to the handler.
			ex.printStackTrace();
		}

		// sendMessage hands the result to the handler's thread, so UI work happens there, not on
		// this worker.
		this.settingMain.handler.sendMessage(msg);

	}
}
