/*
 * Does one background check round: resolve the server, mark all entries stale, query either all
 * alerts or each community in turn, then show the dialog if any entry is due. It always sets idle
 * back to true at the end, so the next refresh can start a new round even when the server does not
 * resolve.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;
import java.util.Iterator;

class CheckTask implements Runnable {

    final AlarmScheduler scheduler;

    CheckTask(AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {

        if (scheduler.session.resolveServer()){
            boolean status = false;
            scheduler.resetEntries();
            // When this is true, one request with an empty code covers every community.
            if (ViperApplication.getInstance().getNetwork().isAlertCommunity()) {
                status = scheduler.requestAlerts("");
            } else {
                ArrayList alList = new ArrayList();
                // The communities are copied into a new list, so iteration runs over a separate
                // copy.
                alList.addAll(ViperApplication.getInstance().getCommunityManager().getCommunities());
                // Areas are queried one after another; status holds whether any of them answered.
                for (Iterator iter = alList.iterator(); iter.hasNext(); ) {
                    AreaEntry area = (AreaEntry) iter.next();
                    status = scheduler.requestAlerts(area.communityId) || status;
                }
            }
            if (status && scheduler.collectAlerts())
                scheduler.sendAlertMessage();
        }
        scheduler.idle = true;

    }
}
