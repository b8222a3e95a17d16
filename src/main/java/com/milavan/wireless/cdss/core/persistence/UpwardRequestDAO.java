package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;

import java.util.List;
import java.util.Map;

/**
 * 上行请求数据的存储
 */
public interface UpwardRequestDAO {

    void deleteUpwardRequest(UpwardRequestOption upwardRequestOption);

    void deleteUpwardRequests(List<UpwardRequestOption> upwardRequestOptions);

    List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption);

    /**
     * @return 保存成功的请求及其本地ID
     */
    Map<UpwardRequestDO, String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList);

    void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption);
}
