/*
 * Checked exception that carries only a message, used to report a share failure.
 */
package com.milavan.wireless.adapter.share;

/**
 * 分享失败
 */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }
}
