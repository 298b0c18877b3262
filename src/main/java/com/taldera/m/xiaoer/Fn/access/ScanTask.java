/*
 * Background loop that checks NetworkState every second. On a new connection or a change of SSID,
 * it refreshes IP and MAC, clears the published networks, flushes records when openLockMode is 15,
 * broadcasts the change and starts PopupCheckThread. While openLockMode is 15, it then sends the
 * search packet and scans once per loop, up to retryLimit times. Disconnected polls repeat every
 * 200 ms, and on the fifth in a row it marks itself offline once.
 */
package com.taldera.m.xiaoer.Fn.access;

import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.netdb.SafeThread;

public class ScanTask extends SafeThread {
  final AccessManager manager;

  private String ssid;
  private final int retryLimit ;
  private final String emptySsid ;
  private String lastSsid ;
  private int sleepMillis ;
  private int missCounter ;
  private int offlineCounter;
  private boolean wasOnline ;

  public ScanTask(AccessManager naccessmanager) {

    this.manager = naccessmanager;
    retryLimit = 20;
    emptySsid = "";
    lastSsid = "";
    sleepMillis = 1000;
    missCounter = 20;
    offlineCounter = 0;
    wasOnline = false;
  }

  public void resetRetryCounter() {
    missCounter = 0;
  }

  @Override
  public void run() {
    setName("AccessScanTask Thread");
    System.out.println("start accessscantask...");

    do {
      if (!running) {
        break;
      }
      try {
        sleep(sleepMillis);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      sleepMillis = 1000;
      ssid = manager.settings.getWifiSsid();
      if (manager.settings.isWifiConnected() && !ssid.equals(emptySsid)) {
        offlineCounter = 0;
        if (!wasOnline || !lastSsid.equals(ssid)) {
          missCounter = 0;
          lastSsid = new String(ssid);
          manager.settings.refreshIp();
          manager.settings.refreshMac();
          manager.clearScanResults();
          if (NetworkState.openLockMode==15) {
            manager.flushRecords();
          }
          manager.broadcastWifiChange();
          manager.startScanTask(ssid);
        }
        wasOnline = true;
        if (missCounter < retryLimit && NetworkState.openLockMode==15) {
          // When active, the counter is pulled back from 20 to 19, so the limit is never reached
          // and scanning continues every second.
          if (++missCounter == retryLimit) {
            if (manager.active) {
              missCounter--;
            }
          }
          manager.sendWifiCommand(ssid);
          manager.scanWifi(ssid);
        }
        continue;
      }
      // The counter is pinned at 5, and missCounter is set to retryLimit, which stops scanning
      // until the next connection resets it.
      if (++offlineCounter >= 5) {
        offlineCounter = 5;
        missCounter = retryLimit;
        if (wasOnline) {
          System.out.println("fnaccess offline");
          wasOnline = false;
          manager.broadcastWifiChange();
          manager.clearScanResults();
          if (NetworkState.openLockMode==15) {
            manager.flushRecords();
          }
          lastSsid = emptySsid;
          // Clearing the change SSID lets popups appear again for the network stored by setActive.
          manager.settings.setChangeWifiSsid(lastSsid);
        }
        continue;
      }
      sleepMillis = 200;
    } while (true);

    System.out.println("stop access scantask.....");
  }


}
