/*
 * Plain data holder with empty-string defaults. ConnectionFlow maps each field to a differently
 * named NetConfigPack field in both directions.
 */
package com.taldera.m.xiaoer.Fn.communities;

/**
 * A door device's network settings, as read from it and written back by the door dialog.
 */
public class ConnectionInfo
{
  public int type;
  public String areaId = "";
  public String doorId = "";
  public String localIp = "";
  public String mask = "";
  public String gateway = "";
  public String localServer = "";
  public String remoteIp = "";
  public String remoteDns = "";
  public int sysVol;
  public int unlockTime;
}
