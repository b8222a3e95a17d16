/*
 * Mutable bean describing one share channel. CopyPlugin and SMSPlugin read its name and
 * available-icon id to build their panel entries. Only shareType has a setter; the other fields
 * are set through the full constructor. The no-argument constructor leaves strings null and icon
 * ids 0.
 */
package com.milavan.wireless.adapter.share;

/**
 * 分享渠道的配置：名称、第三方 appId 及可用/不可用时的图标
 */
public class ShareItem {
    private ShareType shareType;
    private String name;
    private String appId;
    /**
     * Android drawable resource ids, stored as plain ints.
     */
    private int availabeResourceId;
    private int unavailabeResourceId;

    public ShareItem() {
    }

    public ShareItem(ShareType shareType, String name, String appId, int availabeResourceId, int unavailabeResourceId) {
        this.shareType = shareType;
        this.name = name;
        this.appId = appId;
        this.availabeResourceId = availabeResourceId;
        this.unavailabeResourceId = unavailabeResourceId;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public int getAvailabeResourceId() {
        return availabeResourceId;
    }

    public int getUnavailabeResourceId() {
        return unavailabeResourceId;
    }
}
