/*
 * Fluent wrapper around a Kalle POST request. Parameters collect in a map, body() serialises them
 * into a JSON body, and perform sends the request with the given callback. Calls must go in that
 * order: any parameter added after body() is missing from the sent body, because the JSON is built
 * when body() runs.
 */
package com.galdarix.liip.driver.http;

import android.support.v4.util.ArrayMap;

import com.galdarix.liip.driver.common.FastJsonUtil;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RrsHttp {

    SimpleBodyRequest.Api api;
    /**
     * Keyed by name, so adding the same key again replaces the earlier value.
     */
    private ArrayMap<String, Object> postData = new ArrayMap<>();

    public RrsHttp(String url) {
        this.api = Kalle.post(url);
    }

    public RrsHttp setTag(String tag) {
        this.api.tag(tag);
        return this;
    }

    public RrsHttp body() {
        this.api.body(getJsonBogy());
        return this;
    }


    /**
     * Numeric overloads only box the value; each ends up as a map entry like the Object overload.
     */
    public RrsHttp addParam(String key, Integer sort) {
        postData.put(key, sort);
        return this;
    }

    public RrsHttp addParam(String key, float sort) {
        postData.put(key, sort);
        return this;
    }

    public RrsHttp addParam(String key, double sort) {
        postData.put(key, sort);
        return this;
    }

    public RrsHttp addParam(String key, Object param) {
        postData.put(key, param);
        return this;
    }

    public RrsHttp addParam(String key, JSONObject jsonObject) {
        postData.put(key, jsonObject);
        return this;
    }

    public RrsHttp addParam(String key, JSONArray jsonArray) {
        postData.put(key, jsonArray);
        return this;
    }

    public RrsHttp addHeader(String key, String value) {
        api.addHeader(key, value);
        return this;
    }

    /**
     * Serialises the current parameters with FastJsonUtil, logs them, then wraps the JSON text as
     * the request body.
     */
    private JsonBody getJsonBogy() {
        String json = FastJsonUtil.toJson(postData);
        Logger.d(json);
        Logger.json(json);
        return new JsonBody(json);
    }

    /**
     * The returned Canceller can abort the request once it is in flight.
     */
    public <S, F> Canceller perform(Callback<S, F> callback) {
        return api.perform(callback);
    }

}
