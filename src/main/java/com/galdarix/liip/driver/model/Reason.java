/*
 * Pairs a reason code with its description; Serializable so reason lists can be passed in
 * serialized form, and both fields are null until set.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 原因（编码 + 描述）
 */
public class Reason implements Serializable {

    // 原因编码
    private String id;
    // 原因描述
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
