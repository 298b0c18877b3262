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
public class SessionManager {

	private static StateWaiter waiter = new StateWaiter();
	private static CloudDeviceInfoPack deviceInfo;
	private static CloudDetailPack detail;
	private static ArrayList pages = new ArrayList();
	private static int listResult;

	/**
	 * Returns the community and resident this phone is registered for, or null when the server
	 * knows neither.
	 */
	public synchronized AreaEntry fetchResult() {
		NetworkState network = ViperApplication.getInstance().getNavigator();
		if (!network.resolveServer()) {
			return null;
		}
		deviceInfo = null;
		CloudDeviceInfoPack devicePack = new CloudDeviceInfoPack(network.getImei(), network.getMacAddress2());
		devicePack.setHeader(112, 1, devicePack.getLength());
		if (NetServices.askCloud(devicePack.toBytes(), waiter) == 0 || deviceInfo == null) {
			return null;
		}
		AreaEntry area = new AreaEntry();
		area.imei = network.getImei();
		area.mac = network.getMacAddress2();
		area.communityId = deviceInfo.address;
		area.name = deviceInfo.name;
		area.shortName = deviceInfo.marketName;
		area.rights = deviceInfo.key;
		area.oem = deviceInfo.level;
		area.state = deviceInfo.commentID;
		area.userCode = deviceInfo.owner;
		area.expDate = deviceInfo.remarks;
		area.openLockMode = deviceInfo.timeout2;

		detail = null;
		CloudDetailPack detailPack = new CloudDetailPack(network.getImei(), area.communityId);
		detailPack.setHeader(113, 1, detailPack.getLength());
		if (NetServices.askCloud(detailPack.toBytes(), waiter) == 0 || detail == null) {
			return null;
		}
		area.userName = detail.address;
		area.mobile = detail.contact;
		area.build = detail.telephone;
		area.unit = detail.zipCode;
		area.floor = detail.region;
		area.no = detail.notes;
		return area;
	}

	/**
	 * Asks for the community's doors, sending the rights version held now. Returns 2 when new
	 * doors came (see getPending), 1 when the rights are unchanged and 0 when nothing came.
	 */
	public synchronized int submitJob(String communityId, int oem, String rights) {
		NetworkState network = ViperApplication.getInstance().getNavigator();
		pages.clear();
		listResult = 0;
		CloudRecordListPack pack = new CloudRecordListPack(network.getImei(), communityId, rights, oem,
				network.getMacAddress2());
		pack.setHeader(111, 1, pack.getLength());
		NetServices.askCloud(pack.toBytes(), waiter);
		return listResult;
	}

	/**
	 * The pages of doors from the last submitJob, each a list of DoorInfo.
	 */
	public ArrayList getPending() {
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
	 * Type 2 is one page (flags3 pages in all, version2 this page, from 1); type 3 means the
	 * rights are unchanged and type 4 that there are none.
	 */
	public static synchronized void setRecordList(int type, CloudRecordListPack pack) {
		if (type != 2) {
			listResult = (type == 3) ? 1 : 0;
			waiter.signal(1);
			return;
		}
		while (pages.size() < pack.flags3) {
			pages.add(null);
		}
		if (pack.version2 >= 1 && pack.version2 <= pages.size()) {
			pages.set(pack.version2 - 1, pack.records == null ? new ArrayList() : pack.records);
		}
		if (!pages.contains(null)) {
			listResult = 2;
			waiter.signal(1);
		}
	}
}
