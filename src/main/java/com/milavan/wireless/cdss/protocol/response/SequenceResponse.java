/*
 * Parses a reply listing topics that have new messages. After the common header and the device and
 * user ids, it builds one SyncTopicDO per entry of response_content.data. Response type and
 * request id are not read.
 */
package com.milavan.wireless.cdss.protocol.response;

import android.text.TextUtils;

import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "content": {
 * "response_type": 1,
 * "response_content": {
 * "device_id": "",
 * "user_id": "",
 * "data": [{
 * "topic": "xxxx",
 * "sequence": "xxxxx"
 * }]
 * }
 * }
 */
public class SequenceResponse extends Response {

    public List<SyncTopicDO> data = new ArrayList<SyncTopicDO>();

    /**
     * Returns null for null or empty input and for any JSONException, reporting the raw text under
     * code 2001. A partial object never escapes, because the only object return sits inside the
     * try after the loop.
     */
    public static SequenceResponse parse(String dataStr) {

        try {
            if (!TextUtils.isEmpty(dataStr)) {

                SequenceResponse sequenceResponse = new SequenceResponse();

                JSONObject jsonObject = new JSONObject(dataStr);

                // Header effects on StatusManager are applied first and remain even when a later
                // body key is missing.
                sequenceResponse.parseHeader(jsonObject);

                JSONObject contentObject = jsonObject.getJSONObject("content");
                JSONObject responseContentObject = contentObject.getJSONObject("response_content");

                sequenceResponse.deviceId = responseContentObject.optString("device_id", null);

                sequenceResponse.userId = responseContentObject.optString("user_id", null);

                JSONArray dataArr = responseContentObject.getJSONArray("data");

                for (int i = 0; i < dataArr.length(); i++) {
                    SyncTopicDO syncTopicDO = new SyncTopicDO();
                    JSONObject dataObj = dataArr.getJSONObject(i);

                    // topic and sequence are required. version and db_info default to empty
                    // strings, and store_type defaults to 0, which matches none of
                    // SchemaConfigDO's store values -1, 1 and 2.
                    syncTopicDO.topic = dataObj.getString("topic");
                    syncTopicDO.sequence = dataObj.getString("sequence");
                    syncTopicDO.version = dataObj.optString("version");
                    syncTopicDO.storeType = dataObj.optInt("store_type");
                    syncTopicDO.dbInfo = dataObj.optString("db_info");
                    sequenceResponse.data.add(syncTopicDO);
                }

                return sequenceResponse;

            }
        } catch (JSONException e) {

            AlarmMonitor.addFailTrack("2001", "Data: {}", dataStr);

        }

        return null;
    }

}
