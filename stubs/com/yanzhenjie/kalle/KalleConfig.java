/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.Converter;

/**
 * 全局配置：请求未指定转换器时使用的转换器。
 */
public final class KalleConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    private final Converter mConverter;

    private KalleConfig(Builder builder) {
        this.mConverter = builder.mConverter == null ? Converter.DEFAULT : builder.mConverter;
    }

    public Converter getConverter() {
        return mConverter;
    }

    public static final class Builder {

        private Converter mConverter;

        private Builder() {
        }

        public Builder converter(Converter converter) {
            this.mConverter = converter;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
