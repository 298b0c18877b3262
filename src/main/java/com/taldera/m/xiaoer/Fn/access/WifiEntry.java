/*
 * One remembered network: SSID, configured network id, signal level, and count, the countdown that
 * shouldRemoveHistory uses, starting at 1.
 */
package com.taldera.m.xiaoer.Fn.access;

public class WifiEntry{
  public String ssid;
  public int networkId;
  public int level;
  public int count;
  public WifiEntry(String name,int id,int sig_level)
  {
    this.ssid=name;
    this.networkId=id;
    this.level=sig_level;
    this.count=1;
  }
}
