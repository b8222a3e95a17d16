/*
 * Builds the outgoing protocol messages. Most builders follow the same path: they collect
 * per-topic or per-item entries into a JSONArray, wrap that array with buildParamsJSON (group,
 * optional user_id, data), then wrap the result with buildRequestJSON. That second step adds the
 * protocol, version and app_version header around a content object holding the type, the
 * parameters and a request id. The String builders catch JSONException, log it and return null.
 * buildRpcRequest and buildRrpcResponse fill typed objects from CDSSContext fields instead of
 * building JSON. Request ids come from CDSSContext.getRequestId, so resetRequestId must rerun it
 * when a message is reused.
 */
package com.milavan.wireless.cdss.protocol;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicDO;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.request.RequestContent;
import com.milavan.wireless.cdss.protocol.request.RpcRequest;
import com.milavan.wireless.cdss.protocol.request.RpcRequestParameter;
import com.milavan.wireless.cdss.protocol.response.ResponseContent;
import com.milavan.wireless.cdss.protocol.response.RrpcResponse;
import com.milavan.wireless.cdss.protocol.response.RrpcResponseContent;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolBuilder {
    private static final String TAG = ProtocolBuilder.class.getName();

    /**
     * Subscribes to each topic together with the version the caller holds. A null dataList throws
     * NullPointerException, because only JSONException is caught.
     */
    public static String buildInitRequest(List<TopicModel> dataList, boolean isAutoBindDevice) {
        String content = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topic", dataList.get(i).topicDO.topic);
                jsonObject.put("version", dataList.get(i).topicDO.version);
                jsonArray.put(jsonObject);
            }
            content = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_init, buildParamsJSON(jsonArray,isAutoBindDevice)).toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildInitRequestJSON e" + e.getMessage(), e);
        }
        return content;
    }

    /**
     * Shared parameter block. user_id is written only when isAutoBindDevice is true and
     * CDSSContext.userId is non-empty; otherwise the key is absent. data is any value org.json
     * accepts: the callers pass either a JSONArray or a raw String.
     */
    private static JSONObject buildParamsJSON(Object data,boolean isAutoBindDevice) throws JSONException {
        JSONObject baseParams = new JSONObject();
        baseParams.put("group", CDSSContext.group);
        if(isAutoBindDevice) {
            if (!TextUtils.isEmpty(CDSSContext.userId)) {
                baseParams.put("user_id", CDSSContext.userId);
            }
        }
        baseParams.put("data", data);
        return baseParams;
    }

    /**
     * Wraps parameters in the envelope. Anything a caller adds to requestParam must be added
     * before this call, because the parameter string is serialized here to derive the request id.
     */
    private static JSONObject buildRequestJSON(int requestType, JSONObject requestParam) throws JSONException {
        JSONObject content = new JSONObject();
        content.put("request_type", requestType);
        content.put("request_parameter", requestParam);
        // The id is derived from the full serialized parameters, so two identical parameter blocks
        // feed getRequestId the same input.
        content.put("request_id", CDSSContext.getRequestId(requestParam.toString()));

        JSONObject result = new JSONObject();
        result.put("protocol", ProtocolSchema.PROTOCOL);
        result.put("version", ProtocolSchema.PROTOCOL_VERSION);
        result.put("app_version", CDSSContext.appVersion);
        result.put("content", content);
        return result;
    }

    /**
     * Typed RPC request. Unlike the JSON builders, this one passes only data to getRequestId, not
     * the whole parameter block. user_id is set even when it is empty or null.
     */
    public static RpcRequest buildRpcRequest(String topic, String data) {
        RequestContent<RpcRequestParameter> content = new RequestContent();
        RpcRequestParameter parameter = new RpcRequestParameter();
        parameter.group = CDSSContext.group;
        parameter.user_id = CDSSContext.userId;
        parameter.data = data;
        parameter.topic = topic;
        content.request_parameter = parameter;
        content.request_type = ProtocolSchema.REQUEST_TYPE_RPC;
        content.request_id = CDSSContext.getRequestId(data);

        RpcRequest request = new RpcRequest();
        request.content = content;
        return request;
    }

    /**
     * Typed reply to a remote call. is_success is always true, and requestId is the
     * caller-supplied id copied into the response content. The response carries device_id from
     * CDSSContext.utdid but, unlike the request envelope, no app_version.
     */
    public static RrpcResponse buildRrpcResponse(String requestId, String data) {
        RrpcResponseContent content = new RrpcResponseContent();
        content.data = data;
        content.device_id = CDSSContext.utdid;
        content.is_success = true;
        content.user_id = CDSSContext.userId;

        ResponseContent<RrpcResponseContent> responseContent = new ResponseContent();
        responseContent.response_type = ProtocolSchema.RESPONSE_TYPE_RRPC;
        responseContent.response_content = content;
        responseContent.requestId = requestId;

        RrpcResponse rrpcResponse = new RrpcResponse();
        rrpcResponse.protocol = ProtocolSchema.PROTOCOL;
        rrpcResponse.version = ProtocolSchema.PROTOCOL_VERSION;
        rrpcResponse.content = responseContent;
        return rrpcResponse;
    }

    /**
     * Full data sync. It shares buildSyncRequest with the sequence-only sync; the type code
     * decides whether features are attached.
     */
    public static String buildSyncDataRequest(List<TopicModel> dataList, boolean isAutoBindDevice) {
        return buildSyncRequest(ProtocolSchema.REQUEST_TYPE_sync, dataList, isAutoBindDevice);
    }

    /**
     * Each entry carries the topic's localSequence rather than its version, so the server can tell
     * what the client already holds.
     */
    private static String buildSyncRequest(int requestType, List<TopicModel> dataList, boolean isAutoBindDevice) {
        String content = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                TopicDO topicModel = dataList.get(i).topicDO;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topic", topicModel.topic);
                jsonObject.put("sequence", topicModel.localSequence);
                jsonArray.put(jsonObject);
            }
            JSONObject dataContent = buildParamsJSON(jsonArray,isAutoBindDevice);
            // Features go only into REQUEST_TYPE_sync (2), never into sync_sequence (3), and only
            // when kvParams is non-null and has at least one entry.
            if (requestType == ProtocolSchema.REQUEST_TYPE_sync && CDSSContext.kvParams != null &&
                    !CDSSContext.kvParams.isEmpty()) {
                dataContent.put("feature", new JSONObject(CDSSContext.kvParams));
            }
            JSONObject jsonObject = buildRequestJSON(requestType, dataContent);
            content = jsonObject.toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildSyncRequest e" + e.getMessage(), e);
        }
        return content;
    }

    public static String buildSyncSequenceRequest(List<TopicModel> dataList, boolean isAutoBindDevice) {
        return buildSyncRequest(ProtocolSchema.REQUEST_TYPE_sync_sequence, dataList, isAutoBindDevice);
    }

    /**
     * Unsubscribe. It returns null without building anything when no user id is set. Because
     * isAutoBindDevice is forced to true and userId is known to be non-empty, user_id is always
     * present in the parameters.
     */
    public static String buildUninitRequest(String[] topics) {
        String content = null;
        if (!TextUtils.isEmpty(CDSSContext.userId)) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < topics.length; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("topic", topics[i]);
                    jsonArray.put(jsonObject);
                }
                JSONObject jsonObject = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_uninit, buildParamsJSON(jsonArray,true));
                content = jsonObject.toString();
            } catch (JSONException e) {
                CDSSLogger.e(TAG, "ProtocolBuilder.buildUninitRequestJSON e" + e.getMessage(), e);
            }
        }
        return content;
    }

    /**
     * Upload. strData is placed as a JSON string value, not parsed. isAutoBindDevice is true, so
     * user_id is included whenever one is set.
     */
    public static String buildUploadRequest(String topic, String strData) {
        String content = null;
        try {
            JSONObject dataContent = buildParamsJSON(strData, true);
            // topic sits beside group and data in the parameters and is added before
            // buildRequestJSON, so it is part of the request-id input.
            dataContent.put("topic", topic);
            JSONObject jsonObject = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_UPLOAD, dataContent);
            content = jsonObject.toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildUploadRequest e" + e.getMessage(), e);
        }
        return content;
    }

    /**
     * Upward sync needs a logged-in user and returns null otherwise. Each map key supplies uuid,
     * data and method, and its value becomes local_id. Entries appear in the map's iteration
     * order.
     */
    public static String buildUpwardRequest(String topic, Map<UpwardRequestDO, String> data) {
        String content = null;
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            CDSSLogger.w("UpwardSync", "Upward need login");
            return content;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry entry : data.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                UpwardRequestDO dataDO = (UpwardRequestDO) entry.getKey();
                jsonObject.put("uuid", dataDO.uuid);
                jsonObject.put("data", dataDO.data);
                jsonObject.put("method", dataDO.method);
                jsonObject.put("local_id", entry.getValue());
                jsonArray.put(jsonObject);
            }
            JSONObject dataContent = buildParamsJSON(jsonArray, true);
            dataContent.put("topic", topic);
            JSONObject jsonObject = buildRequestJSON(ProtocolSchema.REQUEST_TYPE_UPWARD, dataContent);
            return jsonObject.toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.buildUploadRequest e" + e.getMessage(), e);
        }
        return content;
    }

    // 保证请求与请求ID对应
    public static String resetRequestId(String data) {
        // Re-derives request_id for a previously built message. Here getRequestId receives the
        // whole message string, not only the parameters. A missing content object makes
        // getJSONObject throw, and the method then returns null.
        String retValue = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject content = jsonObject.getJSONObject("content");
            if (content != null) {
                content.put("request_id", CDSSContext.getRequestId(data));
            }
            retValue = jsonObject.toString();
        } catch (JSONException e) {
            CDSSLogger.e(TAG, "ProtocolBuilder.resetRequestId e" + e.getMessage(), e);
        }
        return retValue;
    }
}
