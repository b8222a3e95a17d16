/* Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle): not served by any registry. */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

/**
 * 把服务器的响应转换成业务结果。
 */
public interface Converter {

    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;

    /**
     * 默认转换器：2xx 时把响应体文本交给 String 类型的成功结果，否则交给 String 类型的失败结果。
     */
    Converter DEFAULT = new Converter() {
        @SuppressWarnings("unchecked")
        @Override
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
            S succeedData = null;
            F failedData = null;
            int code = response.code();
            if (code >= 200 && code < 300) {
                if (succeed == String.class) succeedData = (S) response.body().string();
            } else if (failed == String.class) {
                failedData = (F) response.body().string();
            }
            return SimpleResponse.<S, F>newBuilder()
                    .code(code)
                    .headers(response.headers())
                    .fromCache(fromCache)
                    .succeed(succeedData)
                    .failed(failedData)
                    .build();
        }
    };
}
