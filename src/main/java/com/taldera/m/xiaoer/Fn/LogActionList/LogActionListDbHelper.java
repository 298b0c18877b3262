/*
 * Binds the shared ActionLogger base to the action log provider URI and the LogActionListTable
 * table name.
 */
package com.taldera.m.xiaoer.Fn.LogActionList;

import android.content.Context;

import com.taldera.m.xiaoer.Fn.database.ActionLogger;

public class LogActionListDbHelper extends ActionLogger {

    public LogActionListDbHelper(Context context) {
        super(context, FnCpLogActionList.contentUri, "LogActionListTable" );
    }
}
