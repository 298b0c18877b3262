/*
 * An activity that finishes itself as soon as it is created.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.os.Bundle;

public class ViperBackgroundStart extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
