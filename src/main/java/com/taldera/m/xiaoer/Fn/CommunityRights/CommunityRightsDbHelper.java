/*
 * Binds the shared CommunityWriter base to the community rights provider URI and the
 * CommunityRightsTable table name.
 */
package com.taldera.m.xiaoer.Fn.CommunityRights;

import android.content.Context;

import com.taldera.m.xiaoer.Fn.database.CommunityWriter;

public class CommunityRightsDbHelper extends CommunityWriter {
    public CommunityRightsDbHelper(Context context) {
        super(context, FnCpCommunityRights.contentUri, "CommunityRightsTable");
    }


}
