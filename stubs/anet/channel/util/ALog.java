/* Stand-in for the ACCS network layer (anet.channel): the push channel is not reachable here. */
package anet.channel.util;

/**
 * 网络层日志开关。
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
