package com.galdarix.liip.driver.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间、号码格式化
 */
public class Formatter {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒时间转 yyyy-MM-dd HH:mm:ss
     */
    public static String getYMDHMSDate(long time) {
        return new SimpleDateFormat(YMDHMS, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentYearMonthDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateEN() {
        return new SimpleDateFormat(YMDHMS, Locale.CHINA).format(new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 今天0点的毫秒时间
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 秒数转 HH:mm:ss
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * date1是否早于date2（格式 yyyy-MM-dd HH:mm:ss）
     */
    public static boolean CompareDate(String date1, String date2) {
        Date d1 = parse(date1);
        Date d2 = parse(date2);
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.before(d2);
    }

    /**
     * 两个时间的间隔，例如 1小时2分3秒
     */
    public static String getTimeSpacing(String begin, String end) {
        Date d1 = parse(begin);
        Date d2 = parse(end);
        if (d1 == null || d2 == null) {
            return "";
        }
        long seconds = Math.abs(d2.getTime() - d1.getTime()) / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 手机号中间四位用*号代替
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String value = date.trim().replace("T", " ");
        int dot = value.indexOf('.');
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        String[] patterns = {YMDHMS, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }
}
