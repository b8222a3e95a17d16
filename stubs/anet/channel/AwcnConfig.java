/* Stand-in for the ACCS network layer (anet.channel): the push channel is not reachable here. */
package anet.channel;

/**
 * 网络层配置。
 */
public class AwcnConfig {

    private static volatile boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }

    public static boolean isAccsSessionCreateForbiddenInBg() {
        return accsSessionCreateForbiddenInBg;
    }
}
