/*
 * Parses the whole response body as a SchoolBean. It becomes the success value when its code is
 * "0" and the failure value otherwise. A parse error or a 4xx or 5xx status builds a SchoolBean
 * with code "-666666" and a fixed message, so failures carry a SchoolBean rather than a String.
 */
package com.galdarix.liip.driver.http;

import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.model.SchoolBean;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

public class SchoolJsonConverter implements Converter {

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean isFromCache) throws Exception {
        int responseCode = response.code();
        String json = response.body().string();
        SchoolBean s = null;
        SchoolBean f = null;
        Logger.d("Server Data: " + json);
        if (responseCode >= 200 && responseCode < 300) {
            try {
               // If the body cannot be parsed, a substitute bean with code -666666 is used
               // instead.
               f = FastJsonUtil.toBean(json, SchoolBean.class);
            }catch (Exception e){
                f = new SchoolBean();
                f.setCode("-666666");
                f.setMessage("请求失败");
            }
            // A code of "0" moves the bean to the success side and clears the failure side.
            if("0".equals(f.getCode())){
                s = f;
                f = null;
            }
        } else if (responseCode >= 400 && responseCode < 500) {
            f = new SchoolBean();
            f.setCode("-666666");
            f.setMessage("未知服务异常");
        } else if (responseCode >= 500) {
            f = new SchoolBean();
            f.setCode("-666666");
            f.setMessage("服务器开小差啦");
        }
        // Statuses below 200 or from 300 to 399 reach here with both sides null.
        return SimpleResponse.<S, F>newBuilder().code(response.code()).headers(response.headers())
                .fromCache(isFromCache).succeed((S) s).failed((F) f).build();
    }
}
