/*
 * Callback for a read report: the confirmed ids, or an error code and text.
 */
package com.milavan.wireless.im.message.rpc;

import java.util.List;

public interface ReadRPCListener {

    void onSuccess(List<Long> msgIds);

    void onError(String code, String msg);
}
