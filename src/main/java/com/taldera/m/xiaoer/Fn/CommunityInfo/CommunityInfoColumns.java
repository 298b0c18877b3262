package com.taldera.m.xiaoer.Fn.CommunityInfo;

import android.provider.BaseColumns;

public class CommunityInfoColumns implements BaseColumns {
    /**
     * Each row is {column name, SQL type}. The row count is compared with the live table's column
     * count. A new row here is appended with ALTER TABLE on the next checkTable, and existing rows
     * are kept.
     */
    public static String[][] columns = new String[][]{
                                                      {BaseColumns._ID, "integer primary key autoincrement"},
                                                      {"imei", "text"},
                                                      {"mac", "text"},
                                                      {"CommunityID", "text"},

                                                      {"Name", "text"},
                                                      {"ShortName", "text"},
                                                      {"UserCode", "text"},
                                                      {"UserName", "text"},

                                                      {"Build", "text"},
                                                      {"Unit", "text"},
                                                      {"Floor", "text"},
                                                      {"No", "text"},
                                                      {"ExpDate", "text"},
                                                      {"Mobile", "text"},

                                                      {"State", "integer"},
                                                      {"Rights", "text"},
                                                      {"OEM", "integer"},
                                                      {"MEM", "text"},
                                                      {"OpenLockMode", "integer"},
    };

}
