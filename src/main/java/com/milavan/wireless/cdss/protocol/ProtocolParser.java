/*
 * Decodes incoming protocol messages. parseFrameType looks at the keys inside content to classify
 * a message, and the caller then picks the matching parser: parseCommand or parseReinitCommand for
 * control frames, parseUpwardRequestResponse for upward results, parserRrpcRequest for remote
 * calls. The org.json-based parsers return null on empty input or on any JSONException, discarding
 * the partly filled object. The upward-response parser also records a failure track before doing
 * so. parserRrpcRequest uses fastjson binding instead.
 */
package com.milavan.wireless.cdss.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.request.RrpcRequest;
import com.milavan.wireless.cdss.protocol.response.Command;
import com.milavan.wireless.cdss.protocol.response.ReinitCommand;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolParser {
    private static final String TAG = ProtocolParser.class.getName();

    /**
     * Reads the shared header via parseHeader, then content.command_type. A missing content or
     * command_type throws, and the half-built command is dropped.
     */
    public static Command parseCommand(String jsonString) {
        Command command = null;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                command = new Command();
                jsonObject = new JSONObject(jsonString);
                command.parseHeader(jsonObject);
                JSONObject content = jsonObject.getJSONObject("content");
                command.commandType = content.getInt("command_type");
            } catch (JSONException e) {
                CDSSLogger.e(TAG, "ProtocolParser.parseCommand e, data=" + jsonString, e);
                command = null;
            }
        }
        return command;
    }

    /**
     * Classification order matters. A content with response_type is a data frame even if it also
     * has command_type. request_type counts only when it equals REQUEST_TYPE_RRPC (8), so
     * {"request_type":2} yields null. Malformed input is logged and yields null.
     */
    public static FrameType parseFrameType(String jsonString) {
        FrameType frameType = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject content = jsonObject.getJSONObject("content");
                if (content.has("response_type")) {
                    frameType = FrameType.DATA_FRAME;
                } else if (content.has("command_type")) {
                    frameType = FrameType.CONTROL_FRAME;
                } else if (content.has("request_type") && content.getInt("request_type") == ProtocolSchema.REQUEST_TYPE_RRPC) {
                    frameType = FrameType.RRPC_FRAME;
                }
            } catch (JSONException e) {
                CDSSLogger.e(TAG, "ProtocolParser.parseFrameType e, data=" + jsonString, e);
            }
        }
        return frameType;
    }

    /**
     * command_content is required, but topics is optional. When topics is absent, the topics list
     * stays as constructed, with nothing added.
     */
    public static ReinitCommand parseReinitCommand(String jsonString) {
        ReinitCommand command = null;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                command = new ReinitCommand();
                jsonObject = new JSONObject(jsonString);
                command.parseHeader(jsonObject);
                JSONObject content = jsonObject.getJSONObject("content");
                command.commandType = content.getInt("command_type");
                JSONObject data = content.getJSONObject("command_content");
                JSONArray topics = data.optJSONArray("topics");
                if (topics != null) {
                    for (int i = 0; i < topics.length(); i++) {
                        command.topics.add(topics.getString(i));
                    }
                }
            } catch (JSONException e) {
                CDSSLogger.e(TAG, "ProtocolParser.parseReinitCommand e, data=" + jsonString, e);
                command = null;
            }
        }
        return command;
    }

    /**
     * Required fields are response_type, response_content, topic, data, and for each row local_id,
     * uuid and result.is_success. user_id and error_msg default to null. Any missing required
     * field discards the whole response, including rows already parsed.
     */
    public static UpwardRequestResponse parseUpwardRequestResponse(String jsonString) {
        JSONArray dataArray = null;
        UpwardRequestResponseDataRow dataRow;
        UpwardRequestResponse response = null;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = new UpwardRequestResponse();
            try {
                jsonObject = new JSONObject(jsonString);
                response.parseHeader(jsonObject);

                JSONObject content = jsonObject.getJSONObject("content");
                response.responseType = content.getInt("response_type");
                JSONObject data = content.getJSONObject("response_content");
                response.userId = data.optString("user_id", null);
                response.topic = data.getString("topic");

                dataArray = data.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    dataRow = new UpwardRequestResponseDataRow();
                    JSONObject element = dataArray.getJSONObject(i);
                    dataRow.localId = element.getString("local_id");
                    dataRow.uuid = element.getString("uuid");

                    JSONObject result = element.getJSONObject("result");
                    dataRow.isSuccess = result.getBoolean("is_success");
                    // optInt yields 0 when error_code is absent or not numeric.
                    dataRow.errorCode = result.optInt("error_code");
                    dataRow.errorMsg = result.optString("error_msg", null);
                    response.getDataRows().add(dataRow);
                }
            } catch (JSONException e) {
                // If parsing failed before topic was read, response.topic is still null in this
                // track.
                AlarmMonitor.addFailTrack("2001", response.topic, "Data: {}", new Object[]{jsonString});
                response = null;
            }
        }
        return response;
    }

    public static RrpcRequest parserRrpcRequest(String jsonString) {
        // Maps the JSON directly onto RrpcResponse fields by fastjson binding. Parse errors are
        // not caught here.
        return TextUtils.isEmpty(jsonString) ? null : JSON.parseObject(jsonString, RrpcRequest.class);
    }
}
