/*
 * The processors call uploadDeviceLog or uploadDetailLog, which start a thread that reads every
 * action log row, splits the rows into pages and sends each page through askCloud. onUploadAction
 * signals the page number the server acknowledged. send is synchronized on the class, so two
 * uploads run one after the other.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import android.database.Cursor;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudFileListPack;
import com.taldera.m.xiaoer.Fn.LogActionList.FnCpLogActionList;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

/**
 * Uploads the action log when the cloud server asks for it (a type 21 answer to 112 or 113):
 * message 115, up to 15 rows a page, each page sent until the server acknowledges its number.
 */
public class LogUploader {

	private static final int pageRows = 15;
	private static StateWaiter waiter = new StateWaiter();

	public static void uploadDeviceLog() {
		upload("device");
	}

	public static void uploadDetailLog() {
		upload("detail");
	}

	public static void onUploadAction(int page) {
		waiter.signal(page);
	}

	private static void upload(final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(name);
			}
		}).start();
	}

	private static synchronized void send(String name) {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		ArrayList rows = new ArrayList();
		Cursor cursor = ViperApplication.getInstance().getContentResolver().query(FnCpLogActionList.contentUri,
				new String[] { "action", "result", "time" }, null, null, "_id");
		while (cursor.moveToNext()) {
			rows.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
		}
		cursor.close();

		// Ceiling division: 31 rows give 3 pages holding 15, 15 and 1 rows, and no rows give 0
		// pages, so nothing is sent.
		int pages = (rows.size() + pageRows - 1) / pageRows;
		for (int page = 1; page <= pages; page++) {
			int first = (page - 1) * pageRows;
			// Only the last page can hold fewer than 15 rows.
			int count = Math.min(pageRows, rows.size() - first);
			CloudFileListPack pack = new CloudFileListPack(network.getImei(), name, page, count);
			for (int i = 0; i < count; i++) {
				String[] row = (String[]) rows.get(first + i);
				pack.items[i].label = row[0];
				pack.items[i].unit = row[1];
				pack.items[i].value = row[2];
			}
			pack.setHeader(115, 1, pack.getLength());
			// Any answer other than this page's number, including 0 on timeout, stops the upload,
			// and the remaining pages are not sent.
			if (NetServices.askCloud(pack.toBytes(), waiter) != page) {
				return;
			}
		}
	}
}
