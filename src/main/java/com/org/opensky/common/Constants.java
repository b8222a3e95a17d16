/*
 * Shared thresholds for fling gestures, plus one string constant.
 */
package com.org.opensky.common;

public class Constants {
	/**
	 * 触发水平移动的最小距离速度
	 */
	public static final int MINVELOCITY = 1000;
	/**
	 * 触发上下移动的距离
	 */
	public static final int VERTICALMINDISTANCE = 200;
	
	public static final String LOCALIPADDRESS = "1.1.1.1";
}
