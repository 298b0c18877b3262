/*
 * Orders RecordItem objects by category with String.compareTo, which is case-sensitive and
 * lexicographic. sortRecords applies it to the visible records.
 */
package com.taldera.m.xiaoer.Fn.access;

import java.util.Comparator;

class RecordNameComparator implements Comparator {
  final AccessManager manager;

  RecordNameComparator(AccessManager accessmanager) {
    this.manager = accessmanager;
  }

  public int compareByName(RecordItem record1, RecordItem record2) {
    return record1.category.compareTo(record2.category);
  }

  @Override
  public int compare(Object obj, Object obj1) {
    return compareByName((RecordItem)obj, (RecordItem)obj1);
  }
}
