/*
 * One door row as read by loadDoors: door id, door name, expiry text and integer state, set by the
 * constructor.
 */
package com.taldera.m.xiaoer.Fn.communities;

public class DoorInfo
{
  public String doorId;
  public String expDate;
  public String doorName;
  public int state = 0;

  public DoorInfo(String door_id, String name, String exp_date, int state) {
    this.doorId = door_id;
    this.expDate = exp_date;
    this.doorName = name;
    this.state = state;
  }
}
