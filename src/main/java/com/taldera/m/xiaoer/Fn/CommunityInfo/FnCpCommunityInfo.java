/*
 * Declares the content provider for community info, giving its content URI and the projection
 * callers use. The constructor passes the authority, table name, and dir and item MIME types to
 * TableContentProvider.
 */
package com.taldera.m.xiaoer.Fn.CommunityInfo;

import android.net.Uri;

import com.taldera.m.xiaoer.netdb.TableContentProvider;

public final class FnCpCommunityInfo extends TableContentProvider {

    /**
     * The authority in this URI matches the first argument given to the superclass constructor.
     */
    public static final Uri contentUri = Uri.parse("content://com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo/CommunityInfoTable");
    /**
     * Column names callers pass as the projection when they query contentUri.
     */
    public static final String[] projection = new String[]{"_id", "imei", "mac", "CommunityID",
                                                           "Name", "ShortName", "UserCode",
                                                           "UserName", "Build", "Unit",
                                                           "Floor", "No", "ExpDate",
                                                           "Mobile", "State", "Rights",
                                                           "OEM", "OpenLockMode"};


    public FnCpCommunityInfo() {
        super("com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo", "CommunityInfoTable", "vnd.android.cursor.dir/vnd.viper.fncpcommunityinfo", "vnd.android.cursor.item/vnd.viper.fncpcommunityinfo", 100);
    }

}
