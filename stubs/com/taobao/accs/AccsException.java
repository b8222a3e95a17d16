/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
