package com.elrevan.sytalor.app.ccb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the card scanner and the bank write them.
 */
public class DateUtils {
    /** A date as the card scanner reads it, e.g. 1990.01.31. */
    public static final String dateFormatYMD3 = "yyyy.MM.dd";
    /** A moment to the millisecond, e.g. 20240131083005123. */
    public static final String dateFormatTimeStamp = "yyyyMMddHHmmssSSS";

    /**
     * The date of the text in the format; null when the text is no such date.
     */
    public static Calendar strToCalendar(String text, String format) {
        try {
            Date date = new SimpleDateFormat(format, Locale.US).parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Two digits: 1 gives "01". */
    public static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
