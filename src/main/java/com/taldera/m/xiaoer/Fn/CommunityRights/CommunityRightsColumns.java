/*
 * Lists the column names and SQL types for the community rights table as {name, type} pairs.
 */
package com.taldera.m.xiaoer.Fn.CommunityRights;

import android.provider.BaseColumns;

public class CommunityRightsColumns implements BaseColumns {
    /**
     * CommunityRightsTableHandler compares only this array's length with the live column count. On
     * any mismatch it drops and recreates the table, so adding a row here discards stored rights
     * rows on the next checkTable.
     */
    public static String[][] columns = new String[][]{
                                                      {BaseColumns._ID, "integer primary key autoincrement"},
                                                      {"imei", "text"},
                                                      {"mac", "text"},

                                                      {"CommunityID", "text"},
                                                      {"DoorID", "text"},
                                                      {"DoorName", "text"},
                                                      {"ExpDate", "text"},
                                                      {"RecordIndex", "integer"},
                                                      {"State", "integer"},
                                                      {"OEM", "integer"},
    };

}
