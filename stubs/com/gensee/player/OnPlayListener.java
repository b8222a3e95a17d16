/* Stand-in for the Gensee live/VOD SDK (com.gensee): the live and VOD service is not reachable here. */
package com.gensee.player;

import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.entity.UserInfo;

import java.util.List;

/**
 * 直播播放回调。
 */
public interface OnPlayListener {

    /** 加入成功 */
    int JOIN_OK = 6;
    /** 正在加入 */
    int JOIN_CONNECTING = 7;
    /** 连接失败 */
    int JOIN_CONNECT_FAILED = 8;
    /** 连接服务器失败 */
    int JOIN_SERVER_FAILED = 10;
    /** 直播尚未开始 */
    int JOIN_TOO_EARLY = 11;
    /** 人数已满 */
    int JOIN_LICENSE = 12;

    /** initparam 参数不全 */
    int ERR_PARAM = -107;

    void onJoin(int result);

    void onLeave(int reason);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onRosterTotal(int total);

    void onReconnecting();

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isFile);

    void onCaching(boolean caching);

    void onAudioLevel(int level);

    void onCameraNotify(int status);

    void onMicNotify(int status);

    void onDocSwitch(int docType, String docName);

    void onErr(int errCode);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSavePath);

    void onGotoPay(PayInfo payInfo);

    void onIdcList(List<PingEntity> list);

    void onInvite(int type, boolean isOpen);

    void onLiveText(String language, String text);

    void onLottery(int cmd, String info);

    void onModuleFocus(int focus);

    void onPageSize(int pos, int width, int height);

    void onPublicMsg(long userId, String msg);

    void onPublish(boolean isPlaying);

    void onRedBagTip(RewardResult rewardResult);

    void onRewordEnable(boolean enable, boolean bSend);

    void onRollcall(int timeout);

    void onScreenStatus(boolean isAs);

    void onSubject(String subject);

    void onThirdVote(String url);
}
