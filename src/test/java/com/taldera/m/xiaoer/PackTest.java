/*
 * Checks that each outgoing packet type serialises to exactly the byte count it reports. Each
 * packet is filled with non-ASCII or over-long text so that any field not held to a fixed width
 * would change the total. Header-based packets get their declared length through `setHeader` from
 * `getLength()`. `MediaBasePack` has no header and is compared against `getSize()` instead.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;

import com.taldera.m.xiaoer.Cdi.Net.pack.MediaBasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudArticlePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudFileListPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CommandPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.LoginPack;

import org.junit.Test;

/** The packets the phone sends fill the length they declare, whatever the text in their fields. */
public class PackTest {
	/**
	 * Eleven non-ASCII characters, so each field's byte count differs from its character count in
	 * a multi-byte encoding.
	 */
	private static final String LONG = "\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b\u5c0f";

	@Test
	public void requestsAreAsLongAsTheyDeclare() {
		CommandPack register = new CommandPack();
		// The header takes the length before any field is set, so the assertion also proves that
		// the length does not depend on the field text.
		register.setHeader(116, 1, register.getLength());
		register.token = "123456789012345";
		register.userName = LONG;
		// Empty strings cover the opposite case, where a field has to be padded up to its full
		// width.
		register.mobile = register.build = register.unit = register.floor = register.roomNo = register.memo = "";
		assertEquals(register.getLength(), register.toBytes().length);

		// Three items are requested, and the loop fills the `items` array in the order the
		// constructor created it.
		CloudFileListPack log = new CloudFileListPack("123456789012345", LONG, 1, 3);
		for (int i = 0; i < 3; i++) {
			log.items[i].label = log.items[i].unit = log.items[i].value = "open";
		}
		log.setHeader(115, 1, log.getLength());
		assertEquals(log.getLength(), log.toBytes().length);

		// `new char[300]` holds 300 NUL characters, and `replace` turns them into 300 copies of
		// one non-ASCII character, far beyond any short text field.
		CloudArticlePack feedback = new CloudArticlePack(LONG, "", new String(new char[300]).replace('\0', '\u95e8'));
		feedback.setHeader(114, 1, feedback.getLength());
		assertEquals(feedback.getLength(), feedback.toBytes().length);

		LoginPack login = new LoginPack();
		login.setHeader(1, 1, login.getLength());
		login.phone = "13800138000";
		assertEquals(login.getLength(), login.toBytes().length);

		// This packet's size comes from `getSize` rather than a header, so it is compared against
		// that value.
		MediaBasePack media = new MediaBasePack();
		media.name = media.title = LONG;
		media.channel = media.mode = "0.0.0.0";
		assertEquals(media.getSize(), media.toBytes().length);
	}
}
