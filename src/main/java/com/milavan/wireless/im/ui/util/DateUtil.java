/*
 * Turns a message timestamp into a short Chinese chat label by comparing it with the current clock
 * in the default time zone. getDateString(long) passes the flag as false. The two-argument form
 * picks one of six forms: a full date with the year, month and day, "today" with the time, minutes
 * ago, "just now", or "yesterday" with the time.
 */
package com.milavan.wireless.im.ui.util;

import java.util.Calendar;

public class DateUtil {

    public static String getDateString(long msgTimestamp) {
        return getDateString(msgTimestamp, false);
    }

    /**
     * When isJustDate is true, HH:mm is added to the year and month-day forms only. The relative
     * forms ignore it.
     */
    public static String getDateString(long msgTimestamp, boolean isJustDate) {
        long nowTimestamp = System.currentTimeMillis();
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(nowTimestamp);
        int        nowYear         = nowTime.get(Calendar.YEAR);
        int        nowDay          = nowTime.get(Calendar.DATE);
        int        nowHour         = nowTime.get(Calendar.HOUR_OF_DAY);
        long       hourDuration    = nowTimestamp - msgTimestamp;
        Calendar   msgTime         = Calendar.getInstance();
        msgTime.setTimeInMillis(msgTimestamp);
        int msgYear = msgTime.get(Calendar.YEAR);
        int    month    = msgTime.get(Calendar.MONTH) + 1;
        // Month, day, hour and minute are zero-padded to two digits, so 9 becomes "09".
        String msgMonth = month >= 10 ? String.valueOf(month) : "0" + month;
        int    day      = msgTime.get(Calendar.DATE);
        String msgDay   = day >= 10 ? String.valueOf(day) : "0" + day;
        int    hour     = msgTime.get(Calendar.HOUR_OF_DAY);
        String msgHour  = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int    min      = msgTime.get(Calendar.MINUTE);
        String msgMin   = min >= 10 ? String.valueOf(min) : "0" + min;
        StringBuilder sb = new StringBuilder();
        boolean isTheYear = false;
        // The year is added only when the message falls in an earlier calendar year. Such messages
        // skip all the relative forms below.
        if (nowYear > msgYear) {
            sb.append(msgYear).append("年");
            isTheYear = true;
        }
        sb.append(msgMonth).append("月").append(msgDay).append("日 ");
        if (isJustDate) {
            sb.append(msgHour + ":" + msgMin);
        }

        String dateString = "";
        if (isTheYear) {
            dateString = sb.toString();
        } else {
            // The month-day form is used after 48 hours (172800000 ms). It is also used after more
            // than 24 hours when the current hour is earlier than the message hour, parsed back
            // from the padded string. Example: sent at 20:00, read at 10:00 thirty hours later; 10
            // < 20, so the date is shown, not "yesterday".
            if (hourDuration >= 172800000 || (hourDuration > 86400000 && nowHour < Integer.valueOf(msgHour))) {
                dateString = sb.toString();
            } else if (hourDuration < 86400000 && nowDay == day) {
                if (hourDuration >= 3600000) {
                    dateString = "今天" + msgHour + ":" + msgMin;
                } else if (hourDuration >= 60000) {
                    dateString = (hourDuration / 60000) + "分钟前";
                } else {
                    dateString = "刚刚";
                }
            } else {
                // Everything else lands here. Example: sent at 23:00 and read at 01:00: two hours,
                // but a different day.
                dateString = "昨天" + msgHour + ":" + msgMin;
            }
        }
        return dateString;
    }

}
