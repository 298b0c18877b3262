/*
 * All fetches share one StateWaiter and a set of static result fields. The processors store a
 * parsed pack or null through the static setters and signal 1, and the fetch reads the field after
 * askCloud returns. fetchCommunity chains message 112 and then 113, using the community id from
 * the first answer in the second request. fetchDoors collects door pages, which setDoorPage fills
 * in any order.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDetailPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDeviceInfoPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudRecordListPack;
import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

/**
 * Fetches this phone's community rights from the cloud server: the community (112), the
 * resident (113) and the community's doors (111, in pages).
 */
public class RightsFetcher {

	private static StateWaiter waiter = new StateWaiter();
	private static CloudDeviceInfoPack deviceInfo;
	private static CloudDetailPack detail;
	private static ArrayList pages = new ArrayList();
	/**
	 * 0 means nothing came, 1 means unchanged and 2 means all pages are in; setDoorPage sets it
	 * and fetchDoors returns it.
	 */
	private static int doorResult;

	/**
	 * Returns the community and resident this phone is registered for, or null when the server
	 * knows neither.
	 */
	public synchronized AreaEntry fetchCommunity() {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		if (!network.resolveServer()) {
			return null;
		}
		// Cleared before sending, so a leftover pack from an earlier fetch cannot be taken as this
		// answer.
		deviceInfo = null;
		CloudDeviceInfoPack devicePack = new CloudDeviceInfoPack(network.getImei(), network.getMacAddress());
		devicePack.setHeader(112, 1, devicePack.getLength());
		// Both checks are needed, because a signal with a null pack means the server had no
		// community for this phone.
		if (NetServices.askCloud(devicePack.toBytes(), waiter) == 0 || deviceInfo == null) {
			return null;
		}
		AreaEntry area = new AreaEntry();
		area.imei = network.getImei();
		area.mac = network.getMacAddress();
		area.communityId = deviceInfo.communityId;
		area.name = deviceInfo.name;
		area.shortName = deviceInfo.shortName;
		area.rights = deviceInfo.key;
		area.oem = deviceInfo.oem;
		area.state = deviceInfo.state;
		area.userCode = deviceInfo.userCode;
		area.expDate = deviceInfo.expDate;
		area.openLockMode = deviceInfo.openLockMode;

		detail = null;
		CloudDetailPack detailPack = new CloudDetailPack(network.getImei(), area.communityId);
		detailPack.setHeader(113, 1, detailPack.getLength());
		if (NetServices.askCloud(detailPack.toBytes(), waiter) == 0 || detail == null) {
			return null;
		}
		area.userName = detail.userName;
		area.mobile = detail.mobile;
		area.build = detail.build;
		area.unit = detail.unit;
		area.floor = detail.floor;
		area.no = detail.roomNo;
		return area;
	}

	/**
	 * Asks for the community's doors, sending the rights version held now. Returns 2 when new
	 * doors came (see getDoorPages), 1 when the rights are unchanged and 0 when nothing came.
	 */
	public synchronized int fetchDoors(String communityId, int oem, String rights) {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		pages.clear();
		doorResult = 0;
		CloudRecordListPack pack = new CloudRecordListPack(network.getImei(), communityId, rights, oem,
				network.getMacAddress());
		pack.setHeader(111, 1, pack.getLength());
		// The askCloud result is not used; doorResult, which setDoorPage sets, decides the
		// outcome.
		NetServices.askCloud(pack.toBytes(), waiter);
		return doorResult;
	}

	/**
	 * The pages of doors from the last fetchDoors, each a list of DoorInfo.
	 */
	public ArrayList getDoorPages() {
		return pages;
	}

	public static void setDeviceInfo(CloudDeviceInfoPack info) {
		deviceInfo = info;
		waiter.signal(1);
	}

	public static void setDetail(CloudDetailPack info) {
		detail = info;
		waiter.signal(1);
	}

	/**
	 * Type 2 is one page (pageCount pages in all, this one numbered page, from 1); type 3 means the
	 * rights are unchanged and type 4 that there are none.
	 */
	public static synchronized void setDoorPage(int type, CloudRecordListPack pack) {
		if (type != 2) {
			// Type 3 sets 1 for unchanged rights; type 4 sets 0, the same as no answer.
			doorResult = (type == 3) ? 1 : 0;
			waiter.signal(1);
			return;
		}
		// The list grows with null slots up to the page count, so pages can arrive in any order.
		// For example, pageCount 3 with page 2 arriving first gives [null, list, null].
		while (pages.size() < pack.pageCount) {
			pages.add(null);
		}
		// Page numbers outside 1 to size are ignored, so their slot stays null.
		if (pack.page >= 1 && pack.page <= pages.size()) {
			pages.set(pack.page - 1, pack.records == null ? new ArrayList() : pack.records);
		}
		// The signal comes only when no slot is empty. If a page never arrives, the wait times out
		// and askCloud resends the whole request.
		if (!pages.contains(null)) {
			doorResult = 2;
			waiter.signal(1);
		}
	}
}
