/*
 * Declares the content provider for the action log table on top of LogTable and gives the URI
 * under which its rows are reached.
 */
package com.taldera.m.xiaoer.Fn.LogActionList;

import android.net.Uri;

import com.taldera.m.xiaoer.Fn.database.LogTable;

public final class FnCpLogActionList extends LogTable {
    public static final Uri contentUri = Uri.parse("content://com.taldera.m.xiaoer.Fn.LogActionList.FnCpLogActionList/LogActionListTable");

    public FnCpLogActionList() {
        super("com.taldera.m.xiaoer.Fn.LogActionList.FnCpLogActionList", "LogActionListTable", "vnd.android.cursor.dir/vnd.viper.fncplogactionlist", "vnd.android.cursor.item/vnd.viper.fncplogactionlist", 500);
    }
}
