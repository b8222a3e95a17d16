/*
 * Holds the details of one payment exchange: trade and request numbers, status, time, amount,
 * type, return URL, a flag, a message, the payment date, a bstkd value and a list of JBList
 * entries. Every field except the list is a string, and each getter and setter reads or writes its
 * field directly with no checks. The class implements Serializable, so the JBList elements must
 * also be serializable for the object to be written.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

public class PaymentModel implements Serializable {

    private String tradeNo;
    private String requestNo;
    private String tradeStatus;
    private String returnTime;
    /**
     * The amount is a string, so the caller must parse it before doing arithmetic. No decimal
     * format is enforced here.
     */
    private String amount;
    private String paymentType;
    private String returnUrl;
    private String sFlag;
    private String message;

    private String paymentDate;

    private String bstkd;

    private List<JBList> jbList;

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getsFlag() {
        return sFlag;
    }

    public void setsFlag(String sFlag) {
        this.sFlag = sFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made to it change this object.
     */
    public List<JBList> getJbList() {
        return jbList;
    }

    public void setJbList(List<JBList> jbList) {
        this.jbList = jbList;
    }
}
