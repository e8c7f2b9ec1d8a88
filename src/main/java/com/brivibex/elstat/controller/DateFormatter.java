/*
 * Holds shared SimpleDateFormat instances for display labels, file names and log lines, all built
 * with the device's default locale. It cannot be instantiated.
 */
package com.brivibex.elstat.controller;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatter
{
  private DateFormatter()
  {
  }

  public static final SimpleDateFormat GENERAL_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
  public static final SimpleDateFormat LABEL_DATE_FORMAT = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
  /**
   * Has no separators, so it gives twelve characters: two each for day, month, year, hour, minute
   * and second.
   */
  public static final SimpleDateFormat FILENAME_DATE_FORMAT = new SimpleDateFormat("ddMMyyHHmmss", Locale.getDefault());
  /**
   * Z adds the numeric UTC offset, for example +0100, after the milliseconds.
   */
  public static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
  public static final SimpleDateFormat LOG_DEBUG_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
  public static final SimpleDateFormat LOG_RELAY_STATES_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss", Locale.getDefault());
}
