/*
 * Parses a pull reply into per-topic lists of changed rows. parse fills the header through
 * BaseData.parseHeader, then deviceId and userId, then one UpdateInfoDO per entry of
 * response_content.data. Each of those holds one DataRowDO per childList element. Unlike
 * Response.parse, it does not read response_type or requestId.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端主动拉取后的服务端回复
 * Map类型
 * "content": {
 * "response_type": 5,
 * "response_content": {
 * "device_id": "1",
 * "user_id": "99901",
 * "data": [{
 * "topic": "employeeInfo",
 * "sequence": "2",
 * "childList": [{
 * "uuid": "36cbf162-67e2-4b47-9cc1-a5d1b4c525f6",
 * "data": "{\"servierId\":\"wdwdedewdwed\",\"a\":\"b\",\"c\":\"d\"}",
 * "method": 3,
 * "sequence": 3,
 * "sync_id": "1stwe1"
 * }, {
 * "uuid": "38999999167e22222247b1111111111x11662222222225",
 * "data": "{\"servierId\":\"wdwdedewdwed\",\"a\":\"b\",\"c\":\"d\"}",
 * "method": 3,
 * "sequence": 3,
 * "sync_id": "1stwedsx1"
 * }]
 * }, {
 * "topic": "aaa",
 * "sequence": "4",
 * "childList": [{
 * "uuid": "333333333362-67e2-4b47-9cc1-a5d1b4c525f6",
 * "data": "{\"servierId\":\"wedsx1\",\"a\":\"b\",\"c\":\"d\"}",
 * "method": 3,
 * "sequence": 3,
 * "sync_id": "1edswe"
 * }, {
 * "uuid": "6666666662-67e2-4b47-9cc1-a5d1b4c525f6",
 * "data": "{\"servierId\":\"wedsx1\",\"a\":\"b\",\"c\":\"d\"}",
 * "method": 3,
 * "sequence": 3,
 * "sync_id": "1edswe"
 * }]
 * }]
 * }
 * }
 */
public class DataResponse extends Response {

    public List<UpdateInfoDO> data = new ArrayList<UpdateInfoDO>();

    public static DataResponse parse(String dataStr) {
        // Stays null for null or empty input, and that null is then returned.
        DataResponse dataResponse = null;
        try {
            if (!TextUtils.isEmpty(dataStr)) {

                // Created before any JSON is read, so a JSONException partway through leaves a
                // partly filled object that is still returned, not null.
                dataResponse = new DataResponse();

                JSONObject jsonObject = new JSONObject(dataStr);

                // Header effects on StatusManager are applied before the body is read, so they
                // remain even if the body fails to parse.
                dataResponse.parseHeader(jsonObject);


                JSONObject contentObject = jsonObject.getJSONObject("content");

                JSONObject responseContentObject = contentObject.getJSONObject("response_content");
                // optString with a null default leaves the field null when the key is absent.
                dataResponse.deviceId = responseContentObject.optString("device_id", null);

                dataResponse.userId = responseContentObject.optString("user_id", null);

                JSONArray dataArr = responseContentObject.getJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    UpdateInfoDO updateInfoDO = new UpdateInfoDO();
                    JSONObject dataObj = dataArr.getJSONObject(i);

                    // topic, sequence and childList are required for each entry. A missing one
                    // throws and ends parsing, keeping only the entries already added.
                    updateInfoDO.topic = dataObj.getString("topic");
                    updateInfoDO.sequence = dataObj.getString("sequence");

                    JSONArray childListArr = dataObj.getJSONArray("childList");
                    for (int j = 0; j < childListArr.length(); j++) {
                        DataRowDO dataRowDO = new DataRowDO();
                        JSONObject childListObject = childListArr.getJSONObject(j);

                        // Row keys are optional: missing strings become empty strings and a
                        // missing method becomes 0. localId is not read from the reply.
                        dataRowDO.uuid = childListObject.optString("uuid");
                        dataRowDO.data = childListObject.optString("data");
                        dataRowDO.sequence = childListObject.optString("sequence");

                        dataRowDO.method = childListObject.optInt("method");

                        dataRowDO.syncId = childListObject.optString("sync_id");

                        updateInfoDO.childList.add(dataRowDO);
                    }

                    dataResponse.data.add(updateInfoDO);
                }
            }
        } catch (JSONException e) {
            // The failure is reported under code 2001 with the raw input, then logged with the
            // exception.
            AlarmMonitor.addFailTrack("2001", "Data: {}", dataStr);
            CDSSLogger.e("DataParse", "parse e", e);
        }

        return dataResponse;
    }

}
