/*
 * Wraps Android's DateFormat so dates and times follow the device's locale and 12/24-hour setting,
 * read through the stored context on every call. format joins the date part and the time part with
 * one space.
 */
package com.zensarix.pokerrun.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats dates and times the way the device's settings ask for.
 */
public class DateFormatter {
    private final Context context;

    public DateFormatter(Context context) {
        this.context = context;
    }

    public String formatDate(Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }

    public String formatTime(Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public String format(Date date) {
        return formatDate(date) + " " + formatTime(date);
    }
}
