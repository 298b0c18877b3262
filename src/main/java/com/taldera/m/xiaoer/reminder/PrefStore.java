/*
 * Thin wrapper around the default SharedPreferences. Each put opens its own editor and commits one
 * value synchronously, so the value is stored before the call returns. getString also keeps the
 * last string it read in lastValue. The three key names are instance fields, so reading them needs
 * a PrefStore object.
 */
package com.taldera.m.xiaoer.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore {

    private SharedPreferences prefs;
    private String lastValue;

    public final String advSetKey = "adv_set";
    public final String mngPwdKey = "mng_pwd";
    public final String advPwdKey = "adv_pwd";

    public PrefStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        // lastValue holds whatever was returned, including defValue when the key is missing.
        lastValue = prefs.getString(key, defValue);
        return lastValue;
    }

    public boolean getBoolean(String key, boolean defValue) {

        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
