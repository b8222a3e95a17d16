/*
 * Enum of share channels whose string value doubles as the share plugin key. getEnum maps a key
 * back to its channel by scanning all values.
 */
package com.milavan.wireless.adapter.share;

/**
 * 分享渠道，value 即分享插件的 key
 */
public enum ShareType {
    Share2Weixin("weixin"),
    Share2WeixinTimeline("weixin_timeline"),
    Share2SinaWeibo("sina_weibo"),
    Share2QQ("qq"),
    Share2Qzone("qzone"),
    Share2DingTalk("dingtalk"),
    Share2Copy("copy"),
    Share2SMS("sms");

    private final String value;

    ShareType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按插件 key 取分享渠道，没有时返回 null
     */
    public static ShareType getEnum(String value) {
        // A null key returns null without scanning. Matching is exact and case-sensitive: "sms"
        // returns Share2SMS, but "SMS" returns null.
        if (value != null) {
            for (ShareType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
        }
        return null;
    }
}
