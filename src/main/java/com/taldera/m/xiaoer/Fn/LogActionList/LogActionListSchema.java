/*
 * Gives the shared TableHelper the LogActionListTable table name to work on.
 */
package com.taldera.m.xiaoer.Fn.LogActionList;

import com.taldera.m.xiaoer.Fn.database.TableHelper;

public class LogActionListSchema extends TableHelper {

    public LogActionListSchema(){
        super("LogActionListTable");

    }
}
