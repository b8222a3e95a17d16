/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

import java.util.Map;

/**
 * 应用级回调：服务映射、绑定/解绑结果、发送结果和收到的数据。
 */
public interface IAppReceiver {

    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindUser(String userId, int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onBindApp(int errorCode);

    void onUnbindUser(int errorCode);

    void onUnbindApp(int errorCode);
}
