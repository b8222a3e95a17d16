/* Stand-in for the ACCS push SDK (com.taobao.accs): the push channel is not reachable here. */
package com.taobao.accs;

/**
 * 登录信息提供方。
 */
public interface ILoginInfo {

    String getUserId();

    String getSid();

    String getNick();

    String getSsoToken();

    String getEcode();

    boolean getCommentUsed();

    String getHeadPicLink();
}
