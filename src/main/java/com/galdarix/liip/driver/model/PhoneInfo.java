/*
 * Pairs a name with a telephone number for one contact. Both are plain strings, stored and
 * returned unchanged by their getters and setters.
 */
package com.galdarix.liip.driver.model;

public class PhoneInfo {

    /**
     * phoneName : 客户收货人
     * telNo : 客户联系电话
     */

    private String phoneName;
    private String telNo;

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }
}
