/*
 * Keeps outgoing requests in local storage so that ones the server has not confirmed can be sent
 * again. saveUpwardRequest stores each data row as a PROCESSING record for the current user.
 * getWaitUpwardRequest reads those records back, grouped by topic. upwardRequestSuccess deletes
 * the records that a server response acknowledges. All storage goes through the DAO returned by
 * dao(). A record without a localId is handed out with its auto-increment id as its localId, and
 * the success path matches such ids back, so these two methods depend on each other.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上行请求的持久化：发送前保存，服务端确认后删除，未确认的可以补发
 */
public class UpwardRequestManager {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final UpwardRequestManager sInstance = new UpwardRequestManager();

    private UpwardRequestManager() {
    }

    public static UpwardRequestManager getInstance() {
        return sInstance;
    }

    private UpwardRequestDAO dao() {
        return UpwardRequestSqliteDAO.getInstance();
    }

    /**
     * Builds one record per row, copying uuid, localId, data and method, and stamps each with
     * CDSSContext.userId and PROCESSING status. The map the DAO returns is passed through
     * unchanged, and an empty row list gives the DAO an empty batch.
     */
    public Map<UpwardRequestDO, String> saveUpwardRequest(String topic, List<DataRowDO> data) {
        List<UpwardRequestDO> list = new ArrayList<>();
        for (DataRowDO row : data) {
            UpwardRequestDO requestDO = new UpwardRequestDO();
            requestDO.userId = CDSSContext.userId;
            requestDO.topic = topic;
            requestDO.uuid = row.uuid;
            requestDO.localId = row.localId;
            requestDO.data = row.data;
            requestDO.method = row.method;
            requestDO.status = UpwardRequestStatus.PROCESSING.getStatus();
            list.add(requestDO);
        }
        return dao().saveUpwardRequest(list);
    }

    /**
     * 当前用户未得到服务端确认的上行请求，按topic分组
     */
    public Map<String, List<UpwardRequestDO>> getWaitUpwardRequest() {
        Map<String, List<UpwardRequestDO>> result = new HashMap<>();
        // With no current user, the query is skipped and an empty map is returned.
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            return result;
        }
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = CDSSContext.userId;
        option.status = UpwardRequestStatus.PROCESSING.getStatus();
        List<UpwardRequestDO> list = dao().queryUpwardRequestList(option);
        if (list == null) {
            return result;
        }
        for (UpwardRequestDO requestDO : list) {
            // A record saved without a localId gets its auto-increment id as a string, so id 42
            // becomes "42". upwardRequestSuccess recognises such digit-only ids when the server
            // echoes them back.
            if (TextUtils.isEmpty(requestDO.localId)) {
                requestDO.localId = String.valueOf(requestDO.id);
            }
            // Each topic's list is created the first time the topic is seen; a null topic becomes
            // a HashMap key like any other.
            List<UpwardRequestDO> topicList = result.get(requestDO.topic);
            if (topicList == null) {
                topicList = new ArrayList<>();
                result.put(requestDO.topic, topicList);
            }
            topicList.add(requestDO);
        }
        return result;
    }

    /**
     * 服务端已处理的上行请求从存储中删除
     */
    public void upwardRequestSuccess(UpwardRequestResponse response) {
        // The response's userId takes precedence and the current user is only the fallback;
        // without a user or a topic, nothing is deleted.
        String userId = !TextUtils.isEmpty(response.userId) ? response.userId : CDSSContext.userId;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(response.topic)) {
            return;
        }
        List<UpwardRequestOption> options = new ArrayList<>();
        for (UpwardRequestResponseDataRow row : response.getDataRows()) {
            // A row without a localId cannot be matched to a stored record, so it is skipped.
            if (TextUtils.isEmpty(row.localId)) {
                continue;
            }
            UpwardRequestOption byLocalId = new UpwardRequestOption();
            byLocalId.userId = userId;
            byLocalId.topic = response.topic;
            byLocalId.localId = row.localId;
            options.add(byLocalId);
            // A digit-only localId such as "42" may be a substituted id, so a second delete by id
            // 42 is added. It is added only when the id lookup finds exactly one record for this
            // user and topic and that record has no localId of its own. A digit string beyond the
            // long range makes parseLong throw NumberFormatException out of this method.
            if (TextUtils.isDigitsOnly(row.localId)) {
                // 没有本地ID的请求以自增id作为本地ID
                UpwardRequestOption byId = new UpwardRequestOption();
                byId.userId = userId;
                byId.topic = response.topic;
                byId.id = Long.parseLong(row.localId);
                List<UpwardRequestDO> found = dao().queryUpwardRequestList(byId);
                if (found != null && found.size() == 1 && TextUtils.isEmpty(found.get(0).localId)) {
                    options.add(byId);
                }
            }
        }
        // All matches are removed in one DAO call, and the DAO is not called at all when no row
        // carried a localId.
        if (!options.isEmpty()) {
            dao().deleteUpwardRequests(options);
        }
    }
}
