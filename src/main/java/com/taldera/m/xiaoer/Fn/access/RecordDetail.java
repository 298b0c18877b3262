/*
 * Mutable holder for one named value with a label, count and unit.
 */
package com.taldera.m.xiaoer.Fn.access;

public class RecordDetail {
   public String name;
   public String label;
   public String value;
   public int count = 0;
   public String unit;

   public RecordDetail(){}

}
