/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Binary;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.RequestBody;

import java.util.List;

/**
 * 带请求体的 POST 请求。没有用 body() 指定请求体时，param()/binary() 的内容组成表单请求体。
 */
public class SimpleBodyRequest {

    public static Api newApi(String url) {
        return new Api(url);
    }

    private final String mUrl;
    private final Headers mHeaders;
    private final RequestBody mBody;
    private final Object mTag;
    private final Converter mConverter;

    private SimpleBodyRequest(Api api) {
        this.mUrl = api.mUrl;
        this.mHeaders = api.mHeaders;
        this.mBody = api.mBody != null ? api.mBody : api.mForm.build();
        this.mTag = api.mTag;
        this.mConverter = api.mConverter != null ? api.mConverter : Kalle.getConfig().getConverter();
    }

    public String url() {
        return mUrl;
    }

    /**
     * The method is always POST in this stub, while Kalle builds this request type for POST, PUT,
     * PATCH and DELETE and returns whichever method the builder was created with.
     */
    public String method() {
        return "POST";
    }

    public Headers headers() {
        return mHeaders;
    }

    public RequestBody body() {
        return mBody;
    }

    public Object tag() {
        return mTag;
    }

    public Converter converter() {
        return mConverter;
    }

    public static class Api {

        private final String mUrl;
        private final Headers mHeaders = new Headers();
        private final FormBody.Builder mForm = FormBody.newBuilder();
        private RequestBody mBody;
        private Object mTag;
        private Converter mConverter;

        private Api(String url) {
            this.mUrl = url;
        }

        public Api addHeader(String key, String value) {
            mHeaders.add(key, value);
            return this;
        }

        public Api setHeader(String key, String value) {
            mHeaders.set(key, value);
            return this;
        }

        public Api param(String key, String value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, int value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, long value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, boolean value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, double value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, float value) {
            mForm.param(key, value);
            return this;
        }

        public Api param(String key, List<String> values) {
            mForm.param(key, values);
            return this;
        }

        public Api binary(String key, Binary binary) {
            mForm.binary(key, binary);
            return this;
        }

        public Api binaries(String key, List<? extends Binary> binaries) {
            mForm.binaries(key, binaries);
            return this;
        }

        /**
         * 指定请求体，此时 param()/binary() 的内容不再发送。
         */
        public Api body(RequestBody body) {
            this.mBody = body;
            return this;
        }

        public Api tag(Object tag) {
            this.mTag = tag;
            return this;
        }

        public Api converter(Converter converter) {
            this.mConverter = converter;
            return this;
        }

        /**
         * 在后台线程发出请求，回调在主线程。
         */
        public <S, F> Canceller perform(Callback<S, F> callback) {
            BodyWork<S, F> work = new BodyWork<>(new SimpleBodyRequest(this), callback);
            RequestManager.getInstance().add(work);
            work.start();
            return work;
        }
    }
}
