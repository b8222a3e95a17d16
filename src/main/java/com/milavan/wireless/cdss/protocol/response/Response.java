/*
 * Common server reply: the BaseData header plus response type, request id, device id and user id.
 * parse reads these from JSON, and isLoginResponse judges the user id.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端回复
 * "content": {
 * "response_type": 1,
 * "requestId": "",
 * "response_content": {
 * "device_id": "",
 * "user_id": ""
 * }
 * }
 */
public class Response extends BaseData {
    /**
     * 设备唯一码
     */
    public String deviceId;
    /**
     * 用户ID
     */
    public String userId;


    public int responseType;

    public String requestId;

    /**
     * Returns null both for null or empty input and for any JSONException. On failure the raw text
     * is reported to AlarmMonitor under code 2001.
     */
    public static Response parse(String dataStr) {
        try {
            if (!TextUtils.isEmpty(dataStr)) {

                Response response = new Response();
                JSONObject jsonObject = new JSONObject(dataStr);

                response.parseHeader(jsonObject);

                JSONObject contentObject = jsonObject.getJSONObject("content");
                // response_type, requestId and response_content are required here. device_id and
                // user_id are optional and stay null when absent.
                response.responseType = contentObject.getInt("response_type");
                response.requestId = contentObject.getString("requestId");

                JSONObject responseContentObject = contentObject.getJSONObject("response_content");

                response.deviceId = responseContentObject.optString("device_id", null);
                response.userId = responseContentObject.optString("user_id", null);

                return response;

            }
        } catch (JSONException e) {

            AlarmMonitor.addFailTrack("2001", "Data: {}", dataStr);
        }
        return null;
    }

    public boolean isLoginResponse() {
        // True only for a non-empty id other than "0". For example, "99901" gives true, while
        // null, "" and "0" give false.
        return !TextUtils.isEmpty(this.userId) && !"0".equals(this.userId);
    }

}
