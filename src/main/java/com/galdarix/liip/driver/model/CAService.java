/*
 * One service item for paperless sign-off: a code, a display name and a completion state,
 * Serializable so a list of them can pass between screens.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * CA无纸化签收服务项
 */
public class CAService implements Serializable {

    // 服务编码
    private String serviceCode;
    // 服务名称
    private String serviceName;
    // 是否已完成
    private boolean checked;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * checked is a primitive boolean, so it is false until setChecked(true) is called.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
