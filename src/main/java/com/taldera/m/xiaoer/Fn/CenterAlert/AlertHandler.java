/*
 * Runs on the looper of the thread that built the scheduler and opens the alert dialog when a
 * message with what 1 arrives.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.CenterAlert.CenterAlarmDialog;

class AlertHandler extends Handler {

    final AlarmScheduler scheduler;

    AlertHandler(AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            System.out.println("show alert dialog.....");
            ViperApplication.screenLock.acquire();
            Intent intent = new Intent(ViperApplication.appContext, CenterAlarmDialog.class);
            // The application context is not an activity, so it needs NEW_TASK; SINGLE_TOP and
            // REORDER_TO_FRONT reuse a dialog that is already open instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ViperApplication.appContext.startActivity(intent);

        }
    }
}
