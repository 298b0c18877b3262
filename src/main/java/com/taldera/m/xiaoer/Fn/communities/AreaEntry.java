/*
 * Plain data holder whose String fields start empty rather than null. RightsFetcher.fetchCommunity
 * fills every field except id, copying rights from the pack's key and no from its roomNo.
 */
package com.taldera.m.xiaoer.Fn.communities;

/**
 * One CommunityInfo row, as CommunityManager.loadCommunities fills it; imei and mac come with the
 * fetched rights.
 */
public class AreaEntry
{
  public int id;
  public int oem;
  public String communityId = "";
  public String name = "";
  public String shortName = "";
  public String userCode = "";
  public String userName = "";
  public String build = "";
  public String unit = "";
  public String floor = "";
  public String no = "";
  public String expDate = "";
  public String mobile = "";
  public int state;
  public String rights = "";
  public int openLockMode;
  public String imei = "";
  public String mac = "";
}
