/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

public class ACCSManager {

    /**
     * 一条要发给服务端的数据。
     */
    public static class AccsRequest {

        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }
}
