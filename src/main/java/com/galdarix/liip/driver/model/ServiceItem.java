package com.galdarix.liip.driver.model;

/**
 * 订单服务项
 */
public class ServiceItem {

    // 服务编码 SZ：送装 BD：绑定 FD：返单 SK：提货卡 TD：通电 GP：贵品 TS：特殊服务 DS：代收
    private String iD;
    // 服务名称
    private String title;
    // 完成状态 1：已完成
    private String state;

    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
