/*
 * Sorts WifiEntry objects by descending level, with equal levels comparing as 0. Collections.sort
 * is stable, so ties keep their order; levels 2, 4, 3 become 4, 3, 2.
 */
package com.taldera.m.xiaoer.Fn.access;

import java.util.Comparator;

class SignalComparator implements Comparator {
  final AccessManager manager;

  SignalComparator(AccessManager accessmanager) {
    this.manager = accessmanager;
  }

  public int compareBySignal(WifiEntry wifi1, WifiEntry wifi2) {
    int i = 0;
    if (wifi1.level < wifi2.level)
      i = 1;
    else if (wifi1.level != wifi2.level) {
      if (wifi1.level > wifi2.level)
        i = -1;
    }
    return i;
  }

  @Override
  public int compare(Object obj, Object obj1) {
    return compareBySignal((WifiEntry)obj, (WifiEntry)obj1);
  }
}
