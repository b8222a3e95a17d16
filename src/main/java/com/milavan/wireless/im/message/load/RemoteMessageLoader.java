/*
 * Turns the callback-based RPC load into a blocking call. The calling thread waits on a private
 * lock until the listener reports success or error, then returns the first list delivered. An
 * empty list comes back when there is no supplier, no RPC, an error, or a success with no
 * messages.
 */
package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 从服务端获取历史消息
 *
 */
public class RemoteMessageLoader implements MessageLoader {
    Supplier<MessageLoaderRPC> rpcSupplier;

    public RemoteMessageLoader(Supplier<MessageLoaderRPC> supplier) {
        rpcSupplier = supplier;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long beforeTime, int count) {
        List<Message> answers = new ArrayList<>();
        if (rpcSupplier == null) {
            return answers;
        }
        MessageLoaderRPC rpc = rpcSupplier.get();
        if (rpc == null) {
            return answers;
        }

        // The lock, holder and flag are local to this call, so concurrent queries share no state.
        final Object syncLock = new Object();
        // 包一层，避免被改写
        final List<List<Message>> messagesHolder = new ArrayList<>();
        // One-element array so the anonymous listener can set the flag, which the waiting loop
        // reads under syncLock.
        final boolean[] isFinish = {false};
        LoadRPCListener loadlistener = new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                synchronized (syncLock) {
                    try {
                        if (messages != null && messages.size() > 0) {
                            messagesHolder.add(messages);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Set in finally so the waiter is released even if storing the list
                        // throws.
                        isFinish[0] = true;
                        syncLock.notifyAll();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                synchronized (syncLock) {
                    isFinish[0] = true;
                    syncLock.notifyAll();
                }
            }
        };

        try {
            rpc.load(sessionId, beforeTime, count, loadlistener);
        }catch (Throwable e) {
            // A throwing load marks the call finished, so the loop below does not wait for a
            // callback.
            isFinish[0] = true;
        }

        synchronized (syncLock) {
            // The loop re-checks the flag, so a callback that already ran, even synchronously
            // inside load, ends the wait at once, and wakeups without the flag set are ignored.
            while (!isFinish[0]) {
                try {
                    syncLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (messagesHolder.size() > 0) {
            answers = messagesHolder.get(0);
        }
        return answers;
    }

}
