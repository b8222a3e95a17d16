/*
 * Formats timestamps in seconds or milliseconds, either in fixed patterns or as relative phrases
 * for feeds.
 */
package com.org.opensky.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat(long time, int type) {
		// Values below 10^12 are taken as seconds and scaled to milliseconds, so 1,500,000,000
		// becomes 1,500,000,000,000.
		if(time - 1000000000000L < 0){
			time = time * 1000;
		}
		SimpleDateFormat timeFormat=null;
		switch (type) {
		case 1:
			timeFormat = new SimpleDateFormat("MM-dd HH:mm");
			break;
		case 2:
			Calendar oldc = Calendar.getInstance();
			oldc.setTimeInMillis(time);
			Calendar newc = Calendar.getInstance();
			// The year is shown only for times from an earlier calendar year.
			if (oldc.get(Calendar.YEAR)<newc.get(Calendar.YEAR)) {
				timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			}else{
				timeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
			}
			break;
		case 3:
			timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 4:
			timeFormat = new SimpleDateFormat("HH:mm");
			break;
		case 5:
			timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			break;
		default:
			break;
		}
		return timeFormat.format(time);
	}
	/**
	 * timeStr is in seconds; elapsed times are rounded up, so 90 s gives min = 2 and "2分钟前", 60 s
	 * gives "1分钟前", and 45 s gives "刚刚".
	 */
	public static String getStandardDate(int timeStr) {

		StringBuffer sb = new StringBuffer();
		long t = System.currentTimeMillis() - timeStr*1000L;

		long sece = (long) Math.ceil(t / 1000l);
		long min = (long) Math.ceil(t / 60 / 1000.0f);// 分钟
		long hour = (long) Math.ceil(t / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(t / 24 / 60 / 60 / 1000.0f);// 天
		
		// Over one day ago: an absolute date, with the year added only for earlier years.
		if (day - 1 > 0) {
			Calendar oldc = Calendar.getInstance();
			oldc.setTimeInMillis(timeStr*1000L);
			Calendar newc = Calendar.getInstance();
			if (oldc.get(Calendar.YEAR)<newc.get(Calendar.YEAR)) {
				return dateFormat(timeStr*1000L, 5);
			}else{
				return dateFormat(timeStr*1000L, 2);
			}
		}
		// Over one hour ago: a date for another day, otherwise just the time; the seconds value is
		// scaled by dateFormat.
		if(hour -1 > 0){
			Calendar oldc = Calendar.getInstance();
			oldc.setTimeInMillis(timeStr*1000L);
			Calendar newc = Calendar.getInstance();
			if (oldc.get(Calendar.DAY_OF_YEAR)!=newc.get(Calendar.DAY_OF_YEAR)) {
				return dateFormat(timeStr, 2);
			}else{
				return dateFormat(timeStr, 4);
			}
		}
		if (min - 1 > 0) {
			// min reaches 60 only when the elapsed time is just under or at one hour.
			if (min == 60) {
				sb.append("1小时");
			} else {
				sb.append(min + "分钟");
			}

		} else if (sece - 1 > 0) {
			if (sece == 60) {
				sb.append("1分钟");
			} else {
				sb.append("刚刚");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}
}
