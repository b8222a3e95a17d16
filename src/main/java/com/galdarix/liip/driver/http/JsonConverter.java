/*
 * Turns a raw HTTP response into a SimpleResponse that carries either a success value or a String
 * failure message. A 2xx body is read as an envelope with success, result, warningMessages and
 * errorMessages fields. A 4xx or 5xx status maps to a fixed message. Any other status leaves both
 * sides null.
 */
package com.galdarix.liip.driver.http;

import com.galdarix.liip.driver.common.FastJsonUtil;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;
import java.util.List;

public class JsonConverter implements Converter {
    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean isFromCache) throws Exception {
        int responseCode = response.code();
        String json = response.body().string();
        Logger.json(json);
        Logger.d("....... json = " + json);
        S s = null;
        F f = null;
        String errorMessage;
        // Only 2xx bodies are parsed as the envelope; every other status uses the branches below.
        if (responseCode >= 200 && responseCode < 300) {
            if (FastJsonUtil.toBoolean(json, "success")) {
                // This message is used only if extracting result below throws.
                errorMessage = "服务器数据格式错误";
                try {
                    // A String target takes result as raw text, while any other requested type is
                    // deserialised from result.
                    if (succeed == String.class) {
                        s = (S) FastJsonUtil.toString(json, "result");
                    } else {
                        s = FastJsonUtil.fromJson(json, "result", succeed);
                    }
                    f = null;
                } catch (Exception e) {
                    f = (F) errorMessage;
                }
            } else {
                List<String> warningMessages = FastJsonUtil.toList(json, "warningMessages", String.class);
                // A first warning equal to TOKENERROR takes precedence over errorMessages, and the
                // failure is set to that marker wrapped as a JSON array string.
                if(warningMessages != null && !warningMessages.isEmpty() && "TOKENERROR".equals(warningMessages.get(0))){
                    f = (F) "[\"TOKENERROR\"]";
                }else {
                    List<String> errorMsgs = FastJsonUtil.toList(json, "errorMessages", String.class);
                    if (errorMsgs != null && !errorMsgs.isEmpty()) {
                        // Only the first error message is kept; with none, both sides stay null.
                        f = (F) errorMsgs.get(0);
                    } else {
                        f = null;
                    }
                }
            }
        } else if (responseCode >= 400 && responseCode < 500) {
            // Any 4xx status gets one fixed message regardless of the body.
            f = (F) "未知服务异常";
        } else if (responseCode >= 500) {
            f = (F) "服务器开小差啦";
        }
        return SimpleResponse.<S, F>newBuilder().code(response.code()).headers(response.headers())
                .fromCache(isFromCache).succeed(s).failed(f).build();
    }
}
