/*
 * Runs once, three seconds after start. If Wi-Fi is still connected, no records are visible and
 * the SSID given to startScanTask is still the connected one, it counts a visit through
 * shouldRemoveHistory. On every third such visit it removes that SSID from history.
 * do-while(false) lets break skip to the final line, which clears manager.popupThread so a later
 * call can start a new thread.
 */
package com.taldera.m.xiaoer.Fn.access;

class PopupCheckThread extends Thread {
  final AccessManager manager;

  PopupCheckThread(AccessManager accessmanager) {
    this.manager = accessmanager;
  }

  @Override
  public void run() {
    try {
      sleep(3000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    do {
      if (!manager.settings.isWifiConnected() || manager.getRecords().size() != 0) {
        break;
      }
      String s = manager.getCurrentSsid();
      if (s.equalsIgnoreCase(manager.settings.getWifiSsid())) {
        int i = manager.indexOfHistory(s);
        if (i > -1 && manager.shouldRemoveHistory(s)) {
          manager.removeHistoryAt(i);
        }
      }
    } while (false);
    manager.popupThread = null;
  }
}
