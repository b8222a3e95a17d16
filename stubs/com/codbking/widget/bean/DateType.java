/* Stand-in for codbking DatePicker (com.codbking.widget): not served by any registry. */
package com.codbking.widget.bean;

public enum DateType {

    TYPE_ALL(true, true, true, true, true),
    TYPE_YMDHM(true, true, true, true, true),
    TYPE_YMDH(true, true, true, true, false),
    TYPE_YMD(true, true, true, false, false),
    TYPE_HM(false, false, false, true, true);

    /**
     * 年、月、日、时、分、秒是否显示。
     */
    public final boolean[] fields;

    DateType(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        this.fields = new boolean[]{year, month, day, hour, minute, false};
    }
}
