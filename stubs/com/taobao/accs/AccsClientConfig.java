/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

import android.text.TextUtils;

/**
 * ACCS 客户端配置，由 Builder 生成。
 */
public class AccsClientConfig {

    private final String appKey;
    private final String authCode;
    private final int configEnv;
    private final int inappPubKey;
    private final int channelPubKey;
    private final String inappHost;
    private final String channelHost;
    private final boolean autoUnit;
    private final String tag;

    private AccsClientConfig(Builder b) {
        appKey = b.appKey;
        authCode = b.authCode;
        configEnv = b.configEnv;
        inappPubKey = b.inappPubKey;
        channelPubKey = b.channelPubKey;
        inappHost = b.inappHost;
        channelHost = b.channelHost;
        autoUnit = b.autoUnit;
        tag = b.tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTag() {
        return tag;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getInappHost() {
        return inappHost;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public static class Builder {

        private String appKey;
        private String authCode;
        private int configEnv;
        private int inappPubKey;
        private int channelPubKey;
        private String inappHost;
        private String channelHost;
        private boolean autoUnit = true;
        private String tag;

        public Builder() {
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAutoCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setInappPubKey(int inappPubKey) {
            this.inappPubKey = inappPubKey;
            return this;
        }

        public Builder setChannelPubKey(int channelPubKey) {
            this.channelPubKey = channelPubKey;
            return this;
        }

        public Builder setInappHost(String inappHost) {
            this.inappHost = inappHost;
            return this;
        }

        public Builder setChannelHost(String channelHost) {
            this.channelHost = channelHost;
            return this;
        }

        public Builder setAutoUnit(boolean autoUnit) {
            this.autoUnit = autoUnit;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * appKey 不能为空；没有设置 tag 时用 appKey 作 tag。
         */
        public AccsClientConfig build() throws AccsException {
            if (TextUtils.isEmpty(appKey)) {
                throw new AccsException("appkey null");
            }
            if (TextUtils.isEmpty(tag)) {
                tag = appKey;
            }
            return new AccsClientConfig(this);
        }
    }
}
