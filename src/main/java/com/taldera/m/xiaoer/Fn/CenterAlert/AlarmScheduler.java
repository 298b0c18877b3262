/*
 * Keeps a list of alert entries that is refreshed from cloud responses, and shows a dialog when an
 * entry has been reported in enough consecutive rounds. A repeating alarm fires FnBcCheck, which
 * calls refresh; refresh starts a CheckTask on a new thread, and that task calls resetEntries,
 * requestAlerts and collectAlerts in that order. Response packets come back through onResponse,
 * which fills the pending pages and wakes the waiting requestAlerts through the shared
 * StateWaiter. The busy, hasResult and hasData flags tie each response to the request that is
 * waiting for it.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.config.NetConfig;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudEntryPack;
import com.taldera.m.xiaoer.Fn.access.RecordItem;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class AlarmScheduler {

    /**
     * AlertEntry objects with distinct keys; state 0 means reported in the current round and 1
     * means not yet reported.
     */
    private ArrayList entries;

    private AlertHandler handler;
    /**
     * One slot per response page, filled by onResponse at position index - 1; null marks a page
     * that has not arrived.
     */
    private ArrayList pending;
    /**
     * Texts of the entries due this round, joined with newlines; empty when nothing is due.
     */
    private String message;
    private SoundThread player;

    NetworkState session = ViperApplication.getInstance().getNetwork();

    private StateWaiter requester = new StateWaiter();
    /**
     * Server address and port are read once, when the scheduler is built, and every request uses
     * these copies.
     */
    private String ip = session.getServerIp();
    private int port = NetConfig.getPort();

    private boolean hasResult = false;
    /**
     * refresh starts a CheckTask only while this is true, and CheckTask sets it back to true when
     * it finishes.
     */
    boolean idle = true;
    /**
     * onResponse ignores packets unless this is set; reset sets it and the end of requestAlerts
     * clears it.
     */
    private boolean busy=false;
    private boolean hasData = false;

    public AlarmScheduler() {
        if (entries == null)
            entries = new ArrayList();
        if (handler == null)
            handler = new AlertHandler(this);
        if (pending == null)
            pending = new ArrayList();
        message = "";
    }

    private void sendStatus(int status) {
        requester.signal(status);
    }

    /**
     * A known key is marked current and its count goes up; a new key starts with count 1 from the
     * AlertEntry constructor. For example, a key reported in two rounds reaches count 2.
     */
    private void addEntry(String key, String text) {
        boolean isExist = false;
        for (int i = 0; i < entries.size(); i++) {
            AlertEntry entry = (AlertEntry) (entries.get(i));
            if (entry.key.equals(key)) {
                entry.state = 0;
                entry.count++;
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            AlertEntry entry = new AlertEntry(this, key, text, 0);
            entries.add(entry);
        }
    }

    /**
     * Sends the request up to twice and stops early when the wait returns 2, the status onResponse
     * signals once it has every page. It then applies the result and returns whether any response
     * arrived.
     */
    boolean requestAlerts(String code) {
        reset();
        int timeout = 3000;
        // An empty code asks for all alerts at once, so it gets 9 s per try instead of 3 s.
        if (code.equals(""))
            timeout = 9000;
        CloudEntryPack pack = new CloudEntryPack(code);
        pack.setHeader(122, 1, pack.getLength());

        int tries = 0;
        while (tries < 2) {
            NetUtil.sendCloud(ip,port,pack.toBytes());
            int result = getResult(timeout);
            if (result == 2)
                break;
            tries++;
        }

        if (hasResult) {
            // A response of size 0 means no alerts: clear everything for an all-alerts query, or
            // drop only the entry whose key equals the code.
            if (pending.size() == 0) {
                if (code.equals("")) {
                    entries.clear();
                } else {
                    for (int i = 0; i < entries.size(); i++) {
                        AlertEntry entry = (AlertEntry) entries.get(i);
                        if (entry.key.equals(code)) {
                            entries.remove(entry);
                            break;
                        }
                    }
                }
            } else if (hasData) {
                for (int i = 0; i < pending.size(); i++) {
                    ArrayList al = (ArrayList) pending.get(i);
                    if (al != null) {
                        for (Iterator iter = al.iterator(); iter.hasNext(); ) {
                            RecordItem r = (RecordItem) iter.next();
                            // The record's title is the entry key and its code the displayed text.
                            addEntry(r.title, r.code);
                        }
                    }
                }
                System.out.println("-----HaveData----");
            }
        }
        // Cleared so that late packets are not counted in the next round.
        busy=false;
        return hasResult;
    }

    private Integer getResult(int timeout) {

        return requester.await(timeout);
    }

    private void reset() {
        hasResult = false;
        busy=true;
        hasData = false;
        requester.reset();
    }

    /**
     * Marks every entry stale before a round; addEntry sets reported entries back to 0, and
     * collectAlerts drops those still at 1.
     */
    final void resetEntries() {
        for (int i = 0; i < entries.size(); i++)
            ((AlertEntry) entries.get(i)).state = 1;
        pending.clear();
    }

    /**
     * An entry is reported once its count reaches 2. Its count then goes back to 0, so it needs
     * two more rounds before it is reported again. Returns true when the message is not empty.
     */
    final boolean collectAlerts() {
        boolean alert = false;
        AlertEntry entry;
        ArrayList snapshot;

        snapshot = new ArrayList();

        message = "";
        for (int i = 0; i < entries.size(); i++) {
            entry = (AlertEntry) entries.get(i);
            if (entry.state == 0 && entry.count >= 2) {
                entry.count = 0;
                if (message.equals(""))
                    message = entry.text;
                else
                    message = message + "\n" + entry.text;
            }
        }

        // Entries are removed while looping over a copy, so the loop is not disturbed by changes
        // to entries.
        snapshot.addAll(entries);

        for (Iterator iterator = snapshot.iterator(); iterator.hasNext();) {
            entry = (AlertEntry) iterator.next();
            if (entry.state == 1) {
                entries.remove(entry);
                System.out.println("remove:"+entry.text);
            }
        }


        if (!message.equals(""))
            alert = true;

        return alert;
    }

    /**
     * CheckTask runs on a background thread, so the dialog is started by posting to the handler
     * instead of directly.
     */
    final void sendAlertMessage() {

        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    public void restart() {
        stop();
        schedule(ViperApplication.getInstance());
    }

    // 将接收到的安全中心状态数据统计
    public void onResponse(int size, int index, ArrayList list) {
        // Pages may arrive in any order. For example, with size 3, pages 1 and 3 leave slot 1
        // null, and page 2 completes the set and signals 2. A page that arrives again overwrites
        // its slot.
        if(busy){
            hasResult = true;
            hasData = true;

            if (size == 0) {
                sendStatus(2);
                hasData = false;
            } else {
                // The slots are created by the first packet of a round, since resetEntries empties
                // the list.
                if (pending.size() == 0 && size > 0) {
                    for (int i = 0; i < size; i++)
                        pending.add(null);
                }

                if (pending.size() > index - 1)
                    pending.set(index - 1, list);
                boolean available = true;
                for (int i = 0; i < pending.size(); i++) {
                    if (pending.get(i) == null) {
                        available = false;
                        break;
                    }
                }
                if (available)
                    sendStatus(2);
            }
        }
    }

    /**
     * Cancels any earlier alarm first, so at most one repeating 60-second alarm exists for
     * FnBcCheck.
     */
    public void schedule(Context context) {
        unschedule(context);
        scheduleAlarm(context, FnBcCheck.class, 60);
    }

    public void cancelAlarm(Context context, Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        // Same target and request code 0 as scheduleAlarm, so this PendingIntent matches the one
        // that was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public void scheduleAlarm(Context context, Class targetClass, int interval) {
        Intent intent = new Intent(context, targetClass);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // 得到系统的闹钟服务
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires at once, then every interval seconds, and wakes the device when it is asleep.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * interval, pendingIntent);
    }

    public void stop() {
        unschedule(ViperApplication.getInstance());
    }

    public void unschedule(Context context) {
        cancelAlarm(context, FnBcCheck.class);
    }

    public String getMessage() {
        return message;
    }

    /**
     * A sound that is still playing has its countdown restarted instead of a second thread being
     * started.
     */
    public void startPlayer() {
        if (player != null && player.isPlaying()) {
            player.extendDuration();
        } else {
            if (player != null)
                player.requestStop();
            player = new SoundThread(100);
            player.start();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.requestStop();
            player = null;
        }
    }

    public void refresh() {
        if (idle) {
            idle = false;
            new Thread(new CheckTask(this)).start();
        }
    }

}
