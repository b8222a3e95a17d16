/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Headers;

/**
 * 转换后的业务结果。
 */
public final class SimpleResponse<S, F> {

    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    private final int mCode;
    private final Headers mHeaders;
    private final boolean mFromCache;
    private final S mSucceed;
    private final F mFailed;

    private SimpleResponse(Builder<S, F> builder) {
        this.mCode = builder.mCode;
        this.mHeaders = builder.mHeaders;
        this.mFromCache = builder.mFromCache;
        this.mSucceed = builder.mSucceed;
        this.mFailed = builder.mFailed;
    }

    public int code() {
        return mCode;
    }

    public Headers headers() {
        return mHeaders;
    }

    public boolean fromCache() {
        return mFromCache;
    }

    /**
     * 业务是否成功：没有失败结果，或者有成功结果。
     */
    public boolean isSucceed() {
        return mFailed == null || mSucceed != null;
    }

    public S succeed() {
        return mSucceed;
    }

    public F failed() {
        return mFailed;
    }

    public static final class Builder<S, F> {
        private int mCode;
        private Headers mHeaders;
        private boolean mFromCache;
        private S mSucceed;
        private F mFailed;

        private Builder() {
        }

        public Builder<S, F> code(int code) {
            this.mCode = code;
            return this;
        }

        public Builder<S, F> headers(Headers headers) {
            this.mHeaders = headers;
            return this;
        }

        public Builder<S, F> fromCache(boolean fromCache) {
            this.mFromCache = fromCache;
            return this;
        }

        public Builder<S, F> succeed(S succeed) {
            this.mSucceed = succeed;
            return this;
        }

        public Builder<S, F> failed(F failed) {
            this.mFailed = failed;
            return this;
        }

        public SimpleResponse<S, F> build() {
            return new SimpleResponse<>(this);
        }
    }
}
