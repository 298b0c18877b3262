/*
 * Receives broadcasts and acts according to the intent's action string. A "toast" extra on the
 * toast action is shown as a short toast. The door machine action opens ViperMain in a new task.
 * The logout timeout action goes to handleLogoutTimeout. The remaining recognised actions test for
 * their extras and return.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.taldera.m.xiaoer.System.ViperApplication;

public class FmBroadcastSender extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("viper.action.lantalk.called")) {
            if (intent.hasExtra("Addr") && !intent.hasExtra("Type")) {
            }
            return;
        }
        if (action.equals("viper.action.lantalk.host.begin")) {
            if (!intent.hasExtra("Addr"))
                return;
            return;
        }
        if (action.equals("viper.action.lantalk.singlehost.begin")) {
            if (!intent.hasExtra("Addr"))
                return;
            return;
        }
        if (action.equals("viper.action.monitor.host.begin")) {
            if (!intent.hasExtra("Addr"))
                return;
            return;
        }
        if (action.equals("viper.action.login.host.start")) {
            if (!intent.hasExtra("TmName") || !intent.hasExtra("Pwd") || !intent.hasExtra("SvrIP")
                    || intent.hasExtra("VCode"))
                return;
            return;
        }
        if (action.equals("viper.action.login.host.end")) {
            if (!intent.hasExtra("State"))
                return;
            return;
        }
        if (action.equals("viper.action.logout.host.timeout")) {
            handleLogoutTimeout(context, intent);
            return;
        }
        if (action.equals("viper.action.broadcasttoast")) {
            if (intent.hasExtra("toast")) {
                // Uses the receiving context, so the toast can appear even when no activity of the
                // app is in front.
                Toast toast = Toast.makeText(context, intent.getStringExtra("toast"), Toast.LENGTH_SHORT);
                toast.show();
            }
            return;
        }
        if (action.equals("viper.action.mobile.doormachine")) {
            Intent intent1 = new Intent(ViperApplication.getInstance(), ViperMain.class);
            // The launch uses the application context rather than an activity, and Android needs
            // FLAG_ACTIVITY_NEW_TASK for that; without the flag startActivity throws.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ViperApplication.getInstance().startActivity(intent1);
            return;
        }
    }

    private void handleLogoutTimeout(Context context, Intent intent) {
    }
}
