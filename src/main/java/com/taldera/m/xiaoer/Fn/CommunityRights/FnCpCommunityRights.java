/*
 * Declares the content provider for community rights, giving its content URI and the column
 * projection callers use. Storage and query handling come from TableContentProvider. The query
 * override returns the superclass cursor unchanged.
 */
package com.taldera.m.xiaoer.Fn.CommunityRights;

import android.database.Cursor;
import android.net.Uri;

import com.taldera.m.xiaoer.netdb.TableContentProvider;

public final class FnCpCommunityRights extends TableContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights/CommunityRightsTable");
    public static final String[] projection = new String[]{"_id", "imei", "mac", "CommunityID",
                                                           "DoorID", "DoorName", "ExpDate",
                                                           "RecordIndex", "State", "OEM"};


    /**
     * The arguments are the authority, table name, and the dir and item MIME types, plus a value
     * passed through to the base class.
     */
    public FnCpCommunityRights() {
        super("com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights", "CommunityRightsTable", "vnd.android.cursor.dir/vnd.viper.fncpcommunityrights", "vnd.android.cursor.item/vnd.viper.fncpcommunityrights", 100);
    }

    /**
     * Delegates to TableContentProvider.query with the same arguments and returns that cursor as
     * is.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
        return c;
    }
}
