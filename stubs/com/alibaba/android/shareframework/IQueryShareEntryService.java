/* Stand-in for the Alibaba share framework (com.alibaba.android.shareframework): the share apps are not reachable here. */
package com.alibaba.android.shareframework;

/**
 * 查询本机分享入口的服务（插件取自身信息时传入）。
 */
public interface IQueryShareEntryService {
}
