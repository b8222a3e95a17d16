/*
 * Shows a live webcast with three tab pages under the video and joins the broadcast through a
 * Player whose ID comes from the fragment arguments. initView builds the pager, creates the Player
 * and joins; webcastID must already be set by getIntentExtra at that point. Player callbacks reach
 * the screen in two ways: toastMsg posts to the activity's UI thread, and the other callbacks send
 * codes to mHandler. The Player is shared with the child pages through getPlayer, and onDestroy
 * leaves the room and releases it.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;

import java.util.List;

public class LearnLiveFragment extends CommonFragment {

  @BindView(R.id.layout_load)
  LinearLayout layoutLoad;
  @BindView(R.id.layout_live)
  RelativeLayout layoutLive;
  @BindView(R.id.tab)
  TabLayout layoutTab;
  @BindView(R.id.vp)
  ViewPager vpLive;
  @BindView(R.id.gsvideoview)
  GSVideoView mGsVideoView;
  @BindArray(R.array.learn_live)
  String[] mTitles;

  Player mPlayer;
  String webcastID;
  boolean isAll;

  /**
   * Stores the webcast ID under the "id" key, which getIntentExtra reads back.
   */
  public static LearnLiveFragment newInstance(String id) {
    LearnLiveFragment prifileFragment = new LearnLiveFragment();
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    prifileFragment.setArguments(bundle);
    return prifileFragment;
  }

  @Override
  protected int getLayout() {
    return R.layout.school_fragment_live;
  }

  @Override
  protected void getIntentExtra() {
    // getArguments() is null if the fragment was built without newInstance, so this line would
    // throw.
    webcastID = getArguments().getString("id");
  }

  @Override
  protected void initView() {

    // The child fragment manager makes each tab page a child of this fragment, so
    // LearnLiveQAFragment can reach this fragment through getParentFragment.
    vpLive.setAdapter(new tabAdapter(getChildFragmentManager()));
    layoutTab.setupWithViewPager(vpLive);

    // The Player exists only from here on; getPlayer returns null before initView runs.
    mPlayer = new Player();
    mPlayer.setGSVideoView(mGsVideoView);

    InitParam initParam = new InitParam();
    initParam.setDomain("webcast-site.example");
    initParam.setLiveId(webcastID);
    // Falls back to the default nickname when no "userName" is stored.
    initParam.setNickName(SharedPrefsUtil.getInstance().getString("userName", "游客"));
    initParam.setJoinPwd("JOIN_PASSWORD_PLACEHOLDER");// 指定直播间密码
    initParam.setServiceType(ServiceType.WEBCAST);

    // The join outcome and all later room events arrive through this listener, not through a
    // return value.
    mPlayer.join(OurApplication.getContext(), initParam, new OnPlayListener() {

      @Override
      public void onVideoBegin() {
        toastMsg("视频开始");
      }

      @Override
      public void onVideoEnd() {
        toastMsg("视频已停止");
      }

      /**
       * <pre>
       * 10  -- 连接服务器失败
       * 11  -- 直播尚未开始
       * 12  -- 人数已满
       * 6   -- 加入成功
       * 7   -- 正在加入
       * 8   -- 连接失败
       * </pre>
       */
      @Override
      public void onJoin(int result) {
        String err = null;

        // Every code ends in a toast. Only 6 tells mHandler to hide the loading layout. Unknown
        // codes append the number, so 9 gives "加入返回错误9".
        switch (result) {
          case 6:
            err = "加入成功";
            mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
            break;

          case 7:
            err = "正在加入";
            break;

          case 8:
            err = "连接失败";
            break;

          case 10:
            err = "连接服务器失败";
            break;

          case 11:
            err = "直播尚未开始";
            // Closes the hosting activity 2000 ms after the not-started result; the toast below is
            // posted first.
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                getMActivity().finish();
              }
            }, 2000);
            break;

          case 12:
            err = "人数已满";
            break;

          default:
            err = "加入返回错误" + result;
            break;

        }
        toastMsg(err);
      }

      @Override
      public void onLeave(int reason) {
        String err = null;
        // Reasons outside the listed cases leave err null, so no toast is shown.
        switch (reason) {
          case 1:
            err = "您已经退出直播间";
            break;

          case 2:
            err = "您已被踢出直播间";
            mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
            break;
          case 3:
            err = "连接超时，您已经退出直播间";
            break;
          case 4:
            err = "直播已经停止";
            break;
          case 5:
            err = "您已退出直播间，请检查网络、直播间等状态";
            break;
          case 14:
            err = "被踢出直播间（相同用户在其他设备上加入）";
            break;

          default:
            break;
        }
        if (err != null) {
          toastMsg(err);
        }
      }

      @Override
      public void onErr(int errCode) {
        String err = null;
        // The default branch always sets err, so every error code is shown. An unlisted code such
        // as -102 shows as "错误：errCode = -102".
        switch (errCode) {
          case -100:
            err = "域名domain不正确";
            break;
          case -101:
            err = "请求超时，稍后重试";
            break;

          case -103:
            err = "站点不可用，请联系客服或相关人员";
            break;

          case -104:
            err = "网络不可用，请检查网络连接正常后再试";
            break;

          case -106:
            err = "service  错误，请确认是webcast还是training";
            break;
          case -107:
            err = "initparam参数不全";
            break;
          case -108:
            err = "第三方认证失败";
            break;
          case 0:
            err = "编号不存在";
            break;
          case 5:
            err = "站点登录帐号或登录密码错误";
            break;
          case 4:
            err = "口令错误";
            break;
          default:
            err = "错误：errCode = " + errCode;
            break;
        }
        if (err != null) {
          toastMsg(err);
        }
      }

      @Override
      public void onPageSize(int index, int width, int height) {

      }

      @Override
      public void onDocSwitch(int docId, String docName) {
      }

      @Override
      public void onVideoSize(int width, int hight, boolean isFile) {

      }

      @Override
      public void onUserUpdate(UserInfo userInfo) {
        // User events go to mHandler with the UserInfo as msg.obj, under the USERUPDATE,
        // USERDECREASE and USERINCREASE codes.
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERUPDATE, userInfo));
      }

      @Override
      public void onFileShareDl(int arg0, String arg1, String arg2) {

      }

      @Override
      public void onUserLeave(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERDECREASE, userInfo));
      }

      @Override
      public void onUserJoin(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERINCREASE, userInfo));
      }

      @Override
      public void onSubject(String arg0) {

      }

      @Override
      public void onScreenStatus(boolean status) {

      }

      @Override
      public void onRosterTotal(int total) {

      }

      @Override
      public void onRollcall(int arg0) {

      }

      @Override
      public void onRewordEnable(boolean status, boolean arg1) {

      }

      @Override
      public void onReconnecting() {
        // Reconnecting goes through mHandler rather than toastMsg, so the RECONNECTING branch
        // shows the toast.
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
      }

      @Override
      public void onPublish(boolean arg0) {

      }

      @Override
      public void onPublicMsg(long arg0, String arg1) {

      }

      @Override
      public void onModuleFocus(int arg0) {

      }

      @Override
      public void onMicNotify(int arg0) {

      }

      @Override
      public void onLottery(int userid, String account) {

      }

      @Override
      public void onLiveText(String arg0, String arg1) {

      }

      @Override
      public void onIdcList(List<PingEntity> logs) {
      }

      @Override
      public void onInvite(int arg0, boolean arg1) {

      }

      @Override
      public void onGotoPay(PayInfo payInfo) {

      }

      @Override
      public void onFileShare(int arg0, String arg1, String arg2) {

      }

      @Override
      public void onCameraNotify(int arg0) {

      }

      @Override
      public void onCaching(boolean caching) {
        // Buffering is toasted directly: true gives the buffering text, false the finished text.
        toastMsg(caching ? "正在缓冲" : "缓冲完成");
      }

      @Override
      public void onAudioLevel(int arg0) {

      }

      @Override
      public void onThirdVote(String s) {

      }

      @Override
      public void onRedBagTip(RewardResult reward) {

      }
    });
  }

  /**
   * Page count and titles come from the learn_live array. Position 0 gives the file page and
   * position 1 the chat page; every other position gives a Q&A page. FragmentPagerAdapter calls
   * getItem only when the manager holds no fragment for that position yet.
   */
  private class tabAdapter extends FragmentPagerAdapter {

    public tabAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
      if (position == 0) {
        return LearnLiveFileFragment.newInstance();
      } else if (position == 1) {
        return LearnLiveChatFragment.newInstance();
      } else {
        return LearnLiveQAFragment.newInstance();
      }
    }
  }

  /**
   * The message codes passed between the Player listener and mHandler. Only their distinct values
   * matter.
   */
  interface HANDlER {
    // 加入侧面成功
    public static final int SUCCESSJOIN = 4;
    // 离开直播间
    public static final int SUCCESSLEAVE = 5;
    // 访客加入
    public static final int USERINCREASE = 1;
    // 访客离开
    public static final int USERDECREASE = 2;
    // 访客更新
    public static final int USERUPDATE = 3;
    // 缓冲
    public static final int CACHING = 6;
    public static final int CACHING_END = 7;
    // 重连
    public static final int RECONNECTING = 8;
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that constructs this fragment, and
   * handleMessage runs there. Only CACHING, SUCCESSJOIN and RECONNECTING have branches; any other
   * code reaches only super.handleMessage.
   */
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case HANDlER.CACHING:
          ToastUtil.show("正在缓冲...");
          break;
        case HANDlER.SUCCESSJOIN:
          // Hides the loading overlay once the join succeeds, so the live layout shows.
          layoutLoad.setVisibility(View.GONE);
          break;
        case HANDlER.RECONNECTING:
          ToastUtil.show("正在重连...");
          break;
      }
      super.handleMessage(msg);
    }
  };

  @OnClick({ R.id.iv_back, R.id.iv_all })
  void click(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        getMActivity().finish();
        break;
      case R.id.iv_all:
        // isAll starts false, so the first click fills the parent and the second restores the
        // live_height dimension.
        if (isAll) {
          // The container sits in a LinearLayout and the video view in a RelativeLayout, so each
          // gets params of its parent's type.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              getResources().getDimensionPixelOffset(R.dimen.live_height));
          layoutLive.setLayoutParams(params);
          RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              getResources().getDimensionPixelOffset(R.dimen.live_height));
          mGsVideoView.setLayoutParams(rparams);
          isAll = false;
        } else {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          layoutLive.setLayoutParams(params);
          RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          mGsVideoView.setLayoutParams(rparams);
          isAll = true;
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mPlayer is null if initView never ran. The Player leaves the room before it is released.
    if (mPlayer != null) {
      mPlayer.leave();
      mPlayer.release(getMActivity());
    }
  }

  /**
   * Child pages fetch the shared Player here; the value is null until initView has run.
   */
  public Player getPlayer() {
    return mPlayer;
  }

  private void toastMsg(final String msg) {
    // A null message is ignored. runOnUiThread lets callbacks show toasts whatever thread they run
    // on.
    if (msg != null) {
      getMActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtil.show(msg);
        }
      });
    }
  }
}
