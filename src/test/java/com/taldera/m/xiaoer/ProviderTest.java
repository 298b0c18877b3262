/*
 * Runs insert, update, query and delete through the content resolver against the community, rights
 * and action-log providers in a Robolectric application. It then checks the action log's rules:
 * the row cap, the filled-in time and the required result. The last test checks that the time is
 * local time of day. `values`, `first` and `count` are shared helpers, and each one closes the
 * cursor it opens.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo;
import com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights;
import com.taldera.m.xiaoer.Fn.LogActionList.FnCpLogActionList;
import com.taldera.m.xiaoer.System.ViperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Takes alternating column and value arguments. An odd number of arguments makes `pairs[i +
	 * 1]` throw, so every column needs its value.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			v.put(pairs[i], pairs[i + 1]);
		}
		return v;
	}

	private String first(Uri uri, String column, String sort) {
		Cursor c = resolver.query(uri, null, null, null, sort);
		// Returns null when the query yields no rows, so a caller can tell an empty table apart
		// from an empty value.
		String value = c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
		c.close();
		return value;
	}

	private int count(Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void providersAnswerByTableAndById() {
		// Each case gives a table URI, the column to edit, and a first row complete enough for
		// that provider to accept.
		Object[][] cases = {
				{ FnCpCommunityInfo.contentUri, "CommunityID", values("CommunityID", "C1", "ShortName", "A") },
				{ FnCpCommunityRights.contentUri, "DoorID", values("CommunityID", "C1", "DoorID", "D1") },
				{ FnCpLogActionList.contentUri, "action", values("action", "open", "result", "ok", "time", "t") } };
		for (Object[] c : cases) {
			Uri table = (Uri) c[0];
			String column = (String) c[1];
			ContentValues v = (ContentValues) c[2];
			// The returned URI addresses the single new row, and the update, query and delete that
			// follow all go through it.
			Uri row = resolver.insert(table, v);
			assertNotNull(row);
			v.put(column, "changed");
			assertEquals(1, resolver.update(row, v, null, null));
			assertEquals("changed", first(row, column, null));
			// The table must hold only this row, so each case also relies on starting from an
			// empty table in a fresh application.
			assertEquals(1, count(table));
			assertEquals(1, resolver.delete(row, null, null));
			assertEquals(0, count(table));
		}
	}

	@Test
	public void actionLogKeepsTheNewest500AndRefusesIncompleteRows() {
		Uri log = FnCpLogActionList.contentUri;
		// After 501 inserts the cap of 500 must have removed exactly one row, the oldest, which is
		// `a0`.
		for (int i = 0; i < 501; i++) {
			resolver.insert(log, values("action", "a" + i, "result", "ok"));
		}
		assertEquals(500, count(log));
		// Sorting by `_id` puts the oldest row left first, and after `a0` is dropped that row is
		// `a1`.
		assertEquals("a1", first(log, "action", "_id"));
		// No `time` was supplied, so the provider must have filled it in.
		assertNotNull(first(log, "time", "_id"));
		try {
			resolver.insert(log, values("action", "only"));
			fail("a row without result was stored");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void actionLoggedJustAfterMidnightHasHour00() {
		TimeZone zone = TimeZone.getDefault();
		// a zone in which it is now 00:30
		TimeZone.setDefault(new SimpleTimeZone((int) (30 * 60000 - System.currentTimeMillis() % 86400000L), "test"));
		try {
			((ViperApplication) RuntimeEnvironment.getApplication()).getAccessManager().logAction("open", "ok");
			resolver.insert(FnCpLogActionList.contentUri, values("action", "close", "result", "ok"));
		} finally {
			// The default zone is global to the JVM, so it is restored even if a write fails.
			TimeZone.setDefault(zone);
		}
		Cursor c = resolver.query(FnCpLogActionList.contentUri, null, null, null, "_id");
		while (c.moveToNext()) {
			// Characters 10 to 14 follow a ten-character date, so " 00:3" requires the hour to be
			// 00 in the test zone rather than in UTC.
			assertEquals(" 00:3", c.getString(c.getColumnIndex("time")).substring(10, 15));
		}
		assertEquals(2, c.getCount());
		c.close();
	}
}
