/*
 * One grid cell's date and flags; month is zero-based, as CalendarAdapter compares it with
 * Date.getMonth.
 */
package com.samsung.ssm.search;

class DayInfo {

  int     year;

  int     month;

  int     day;

  boolean currentMonth;

  boolean hasRecord;
}
