/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs.utl;

/**
 * ACCS 日志开关。
 */
public class ALog {

    private static volatile boolean printLog = true;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
