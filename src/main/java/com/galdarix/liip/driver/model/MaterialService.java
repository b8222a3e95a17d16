/*
 * A material service option with a code and a display name, shaped like CAService but without the
 * checked state or Serializable.
 */
package com.galdarix.liip.driver.model;

/**
 * 物料服务项
 */
public class MaterialService {

    // 服务编码
    private String serviceCode;
    // 服务名称
    private String serviceName;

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
}
