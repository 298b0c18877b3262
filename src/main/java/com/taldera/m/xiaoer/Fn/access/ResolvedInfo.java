/*
 * Result of lookupWifiInfo: whether the door is known, its id and its name. Unknown doors keep
 * empty strings.
 */
package com.taldera.m.xiaoer.Fn.access;

class ResolvedInfo {
  final AccessManager manager;
  boolean known;
  String key;
  String ssid;

  ResolvedInfo(AccessManager accessmanager) {
    this.manager = accessmanager;
    this.ssid = "";
    this.key = "";
    this.known = false;
  }


}
