/*
 * Holds a navigation card's name, address and free-form extension map. The card style flag is read
 * out of that map once, when the full constructor runs.
 */
package com.milavan.wireless.im.message.creator;

import java.util.Map;

/**
 * 导航卡片消息：名称、地址和扩展字段，flag区分卡片样式
 */
public class NavMessageContent extends MessageContent {

    /**
     * Key looked up in the extension map to fill flag.
     */
    public static final String KEY_FLAG = "flag";

    private String name;
    private String address;
    private String flag;
    private Map<String, String> extension;

    public NavMessageContent() {
    }

    /**
     * flag is copied from extension only here. A null map leaves flag null, and calling
     * setExtension later does not update flag.
     */
    public NavMessageContent(String name, String address, Map<String, String> extension) {
        this.name = name;
        this.address = address;
        this.extension = extension;
        if (extension != null) {
            this.flag = extension.get(KEY_FLAG);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Map<String, String> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }
}
