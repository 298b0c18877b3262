/*
 * Mutable holder for one listed record: id, text fields, category, status, priority, a checked
 * flag and a code.
 */
package com.taldera.m.xiaoer.Fn.access;

public class RecordItem {
    public int id;
    public String title;
    public String subtitle;
    public String description;
    public String category;
    public int priority;
    public int status;
    public boolean checked = false;
    public String code;


    /**
     * The parameter order differs from the field order: category comes before description, and
     * status comes before priority.
     */
    public RecordItem(int id, String title, String subtitle,
            String category, String description, boolean checked,int status, int priority){
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.category = category;
        this.priority = priority;
        this.status = status;
        this.checked = checked;

    }
    /**
     * Leaves id, status and priority at 0, checked at false, and the other strings null.
     */
    public RecordItem(String title,String code){
        this.title = title;
        this.code = code;
    }
}
