/*
 * Hands the register answer to RegisterRequester. Type 2 parses a CommandPack and passes its code
 * and reply; type 3 passes code 0, the value register's doc gives for no answer.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CommandPack;
import com.taldera.m.xiaoer.Cdi.Net.service.RegisterRequester;

import java.io.InputStream;
import java.net.DatagramPacket;

public class RegisterProcessor {
	public static String tag = "RegisterProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {

		if (header.type == 2) {

			CommandPack result = new CommandPack(header, in);

			RegisterRequester.onRegisterAnswer(result.code, result.reply);
		} else if (header.type == 3) {
			RegisterRequester.onRegisterAnswer(0, "");
		}

	}
}
