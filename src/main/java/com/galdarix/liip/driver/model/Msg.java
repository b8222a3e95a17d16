/*
 * Carries one row of the local pushed-message table for a given account, keeping the displayed
 * title, content and date next to the raw payload in json. All fields except id are Strings stored
 * as given, with no validation or defaults, so each reads null until set. Because id is a
 * primitive int, an object not yet saved or loaded reports 0.
 */
package com.galdarix.liip.driver.model;

/**
 * 推送消息（本地message表）
 */
public class Msg {

    // 主键
    private int id;
    // 用户ID
    private String accountId;
    // 标题
    private String title;
    // 内容
    private String content;
    // 时间
    private String date;
    // 推送标志
    private String jpushFlag;
    // 原始报文
    private String json;
    // 1：未读
    private String add1;
    // 备用
    private String add2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getJpushFlag() {
        return jpushFlag;
    }

    public void setJpushFlag(String jpushFlag) {
        this.jpushFlag = jpushFlag;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getAdd1() {
        return add1;
    }

    /**
     * The field comment documents only 1; any other value, null included, is stored unchanged and
     * given no meaning by this class.
     */
    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }
}
