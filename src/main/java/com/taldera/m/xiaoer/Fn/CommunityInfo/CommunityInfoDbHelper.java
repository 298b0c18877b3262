/*
 * Binds the shared CommunityWriter base to the community info provider URI and the
 * CommunityInfoTable table name.
 */
package com.taldera.m.xiaoer.Fn.CommunityInfo;

import android.content.Context;

import com.taldera.m.xiaoer.Fn.database.CommunityWriter;

public class CommunityInfoDbHelper extends CommunityWriter {
    public CommunityInfoDbHelper(Context context) {
        super(context, FnCpCommunityInfo.contentUri, "CommunityInfoTable");
    }


}
