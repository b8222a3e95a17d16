package com.milavan.wireless.im.sdk.support.log;

/**
 * 通过ILogAdapter接口可以将数据输出到不同的地方，从而进行日志记录.
 */
public interface ILogAdapter {

    /**
     * debug级别日志输出
     *
     * @param tag 业务自定义tag
     * @param msg 日志内容
     */
    void d(String tag, String msg);

    /**
     * info级别日志输出
     *
     * @param tag 业务自定义tag
     * @param msg 日志内容
     */
    void i(String tag, String msg);

    /**
     * warn级别日志输出
     *
     * @param tag 业务自定义tag
     * @param msg 日志内容
     */
    void w(String tag, String msg);

    /**
     * error级别日志输出
     *
     * @param tag 业务自定义tag
     * @param msg 日志内容
     */
    void e(String tag, String msg);
}
