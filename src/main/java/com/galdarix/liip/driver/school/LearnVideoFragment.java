/*
 * Plays one courseware video through the VODPlayer and reports each study session over EventBus as
 * event 1005, carrying the start time, end time, seconds studied and coursewareId. initView checks
 * the directory list, initialises VodSite, builds the two tabs, then calls play(). play() asks
 * VodSite for the VOD object, and its callback starts the player from a stored local value or from
 * the courseware key. Player callbacks only post messages to myHandler, which updates the seek
 * bar, time text and icon. VIEDOPAUSEPALY and start/startTime are shared by the back button, back
 * key, stop, pause and resume paths, so a session is reported once and a new one begins on resume.
 */
package com.galdarix.liip.driver.school;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LearnVideoFragment extends CommonFragment implements VODPlayer.OnVodPlayListener
{

    @BindView(R.id.gsvideoview)
    GSVideoView mGSVideoView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.sb_video)
    SeekBar sbVideo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.layout_top)
    RelativeLayout layoutVideo;
    @BindView(R.id.tab)
    TabLayout tabLearn;
    @BindView(R.id.vp)
    ViewPager vpLearn;

    /**
     * Created in initView, so play() and download() must not run before it; each of them replaces
     * the listener, so whichever ran last handles the next onVodObject.
     */
    VodSite vodSite;
    /**
     * Set by play() only when a stored value exists for the courseware key; the error handler uses
     * both fields for error type 1.
     */
    String localKey;
    boolean isLoacl = false;//是否是本地学习

    /**
     * start is the session start in milliseconds and startTime is that instant formatted; both are
     * reset when the VOD object resolves and on every resume.
     */
    String startTime;//开始学习时间
    String endTime;//学习结束时间
    long start;

    /**
     * Besides pause, it is also set to 1 after the back paths report a session, so a later stop
     * callback does not report the same session again.
     */
    private int VIEDOPAUSEPALY = 0;//0:播放 1：暂停

    VODPlayer vodPlayer;
    //视频时长
    private int timeMax;
    /**
     * True while the user drags the seek bar; position updates are dropped until an onSeek message
     * clears it.
     */
    private boolean isTouch = false;

    ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean> listDir;
    String[] mTitles;
    int courseId;

    int coursewareId;//课件id

    /**
     * position indexes listDir for the item that is played; nowPos is passed on to the content tab
     * and defaults to -1 when absent.
     */
    int position;//二级目录
    int nowPos;//三级目录
    boolean isOrder;

    /**
     * The list is copied into a new ArrayList so it can be stored with putSerializable; the keys
     * must match those read in getIntentExtra.
     */
    public static LearnVideoFragment newInstance(int id, ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean> list,
                                                 int position, int nowPos, boolean order)
    {
        LearnVideoFragment fragment = new LearnVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putSerializable("list", new ArrayList<>(list));
        bundle.putInt("position", position);
        bundle.putInt("now", nowPos);
        bundle.putBoolean("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra()
    {
        Bundle bundle = getArguments();
        courseId = bundle.getInt("id");
        listDir = (ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean>) bundle.getSerializable("list");
        position = bundle.getInt("position", 0);
        nowPos = bundle.getInt("now", -1);
        isOrder = bundle.getBoolean("order");
    }

    @Override
    protected int getLayout()
    {
        return R.layout.school_fragment_learn_video;
    }

    @Override
    protected void initView()
    {
        // An absent or empty list closes the activity before listDir.get(position) or VodSite is
        // touched.
        if (listDir == null || listDir.isEmpty())
        {
            getMActivity().finish();
            return;
        }
        listDir.get(position).setPlay(true);

        // Static init comes before the instance is created; onDestroy pairs it with
        // VodSite.release().
        VodSite.init(getMActivity(), null);
        vodSite = new VodSite(getMActivity());

        mTitles = getResources().getStringArray(R.array.learn_video);
        vpLearn.setAdapter(new tabAdapter(getChildFragmentManager()));
        tabLearn.setupWithViewPager(vpLearn);

        // The player is created once and bound to the video view before the first play() call.
        if (vodPlayer == null)
        {
            vodPlayer = new VODPlayer();
            vodPlayer.setGSVideoView(mGSVideoView);
        }
        play(listDir.get(position));

        tvAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The label text doubles as the state: the full-screen label means the video is
                // currently windowed.
                if ("全屏".equals(tvAll.getText().toString()))
                {
                    tvAll.setText("窗口");
                    //横屏
                    getMActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // The resize runs 100 ms after the orientation request instead of inside the
                    // same click.
                    tvAll.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // In landscape both the container and the video view fill their
                            // parent.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutVideo.setLayoutParams(params);
                            RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            mGSVideoView.setLayoutParams(paramsVideo);
                        }
                    }, 100);

                } else
                {
                    tvAll.setText("全屏");
                    //竖屏
                    getMActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    tvAll.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // In portrait both return to the fixed R.dimen.video_height.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    getResources().getDimensionPixelOffset(R.dimen.video_height));
                            layoutVideo.setLayoutParams(params);

                            RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    getResources().getDimensionPixelOffset(R.dimen.video_height));
                            mGSVideoView.setLayoutParams(paramsVideo);
                        }
                    }, 100);
                }
            }
        });

        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Progress is in milliseconds because the max was set from the raw duration; the
                // resulting onSeek message clears isTouch.
                if (vodPlayer != null)
                {
                    int progress = seekBar.getProgress();
                    vodPlayer.seekTo(progress);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_video})
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
            {
                // A report is sent only while playing, because a pause has already reported its
                // session.
                if (VIEDOPAUSEPALY == 0)
                {
                    long end = System.currentTimeMillis();
                    // Integer division gives whole seconds, for example 65,400 ms gives "65".
                    String studyTime = String.valueOf((end - start) / 1000);
                    endTime = Formatter.getYMDHMSDate(end);
                    EventBus.getDefault().post(new Event(1005)
                            .setObj1(startTime)
                            .setObj2(endTime)
                            .setObj3(studyTime)
                            .setObj4(coursewareId));
                    VIEDOPAUSEPALY = 1;
                }
                getMActivity().finish();
                break;
            }
            case R.id.iv_video:
            {
                // The state changes only when the player's pause or resume callback reaches the
                // handler, not here.
                if (VIEDOPAUSEPALY == 0)
                {
                    vodPlayer.pause();
                } else if (VIEDOPAUSEPALY == 1)
                {
                    vodPlayer.resume();
                }
                break;
            }
        }
    }

    /**
     * Does the same as the back button's report, then leaves it to the base class to decide
     * whether the key is consumed.
     */
    @Override
    public boolean onBackPressedSupport()
    {
        if (VIEDOPAUSEPALY == 0)
        {
            long end = System.currentTimeMillis();
            String studyTime = String.valueOf((end - start) / 1000);
            endTime = Formatter.getYMDHMSDate(end);
            EventBus.getDefault().post(new Event(1005)
                    .setObj1(startTime)
                    .setObj2(endTime)
                    .setObj3(studyTime)
                    .setObj4(coursewareId));
            VIEDOPAUSEPALY = 1;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The player is stopped before release; the stop callback is skipped by MSG_ON_STOP when a
        // back path has already set the state to 1.
        if (vodPlayer != null)
        {
            vodPlayer.stop();
            vodPlayer.release();
        }

        VodSite.release();
    }

    /**
     * The duration travels in the Bundle under "DURATION"; docInfos rides in obj but the handler
     * does not read it.
     */
    @Override
    public void onInit(int result, boolean isPlayback, int anInt, List<DocInfo> docInfos)
    {
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt("DURATION", anInt);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    @Override
    public void onCaching(boolean isCaching)
    {

    }

    @Override
    public void onChat(List<ChatMsg> list)
    {

    }

    @Override
    public void onDocInfo(List<DocInfo> list)
    {

    }

    @Override
    public void onChatCensor(String s, String s1)
    {

    }

    @Override
    public void onPlayStop()
    {
        // obtainMessage(what, obj) boxes the int, which the handler later casts back with (int)
        // msg.obj.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPlayPause()
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume()
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onPosition(int i)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, i));
    }

    @Override
    public void onVideoStart()
    {

    }

    @Override
    public void onVideoSize(int width, int height, int scaleType)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    /**
     * This sends the directory index, not a size; the handler has no case for MSG_ON_PAGE,
     * MSG_ON_VIDEOSIZE or MSG_ON_AUDIOLEVEL, so those reach only super.handleMessage.
     */
    @Override
    public void onPageSize(int w, int h, int a)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE, position));
    }

    @Override
    public void onSeek(int i)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, i));
    }

    @Override
    public void onAudioLevel(int audioLevel)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, audioLevel));
    }

    @Override
    public void onError(int errorType)
    {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, errorType));
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the fragment, which is where every UI update below happens.
     */
    protected Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG.MSG_ON_INIT:
                {
                    // The seek bar max is set in milliseconds before timeMax is cut to seconds,
                    // for example 125,000 gives max 125000 and timeMax 125.
                    timeMax = msg.getData().getInt("DURATION");
                    sbVideo.setMax(timeMax);
                    timeMax = timeMax / 1000;
                    // The pause icon is shown while the video plays.
                    ivVideo.setImageResource(R.mipmap.school_video_pause);
                    break;
                }
                // With no break, a position update falls through into the seek case unless the
                // user is dragging.
                case MSG.MSG_ON_POSITION:
                {
                    if (isTouch)
                    {
                        return;
                    }
                }
                case MSG.MSG_ON_SEEK:
                {
                    isTouch = false;
                    int i = (int) msg.obj;
                    sbVideo.setProgress(i);
                    // Remaining time is worked out in seconds, for example timeMax 125 and i
                    // 65,400 give num 65, remaining 60 and "00:01:00".
                    int num = i / 1000;
                    int remaining = timeMax - num;
                    tvTime.setText(getTime(remaining));
                    break;
                }

                case MSG.MSG_ON_STOP:
                {
                    // Reports only while playing; pause and the back paths already reported, so
                    // this avoids a second event.
                    if (VIEDOPAUSEPALY != 0)
                    {
                        break;
                    }
                    long end = System.currentTimeMillis();
                    String studyTime = String.valueOf((end - start) / 1000);
                    endTime = Formatter.getYMDHMSDate(end);
                    EventBus.getDefault().post(new Event(1005)
                            .setObj1(startTime)
                            .setObj2(endTime)
                            .setObj3(studyTime)
                            .setObj4(coursewareId));
                    break;
                }
                // A pause closes the current session and reports it; resume then starts a new one.
                case MSG.MSG_ON_PAUSE:
                {
                    VIEDOPAUSEPALY = 1;
                    ivVideo.setImageResource(R.mipmap.school_video_player);

                    long end = System.currentTimeMillis();
                    String studyTime = String.valueOf((end - start) / 1000);
                    endTime = Formatter.getYMDHMSDate(end);
                    EventBus.getDefault().post(new Event(1005)
                            .setObj1(startTime)
                            .setObj2(endTime)
                            .setObj3(studyTime)
                            .setObj4(coursewareId));
                    break;
                }
                case MSG.MSG_ON_RESUME:
                {
                    VIEDOPAUSEPALY = 0;
                    ivVideo.setImageResource(R.mipmap.school_video_pause);
                    // A new session starts here, so the next report covers only the time since
                    // resuming.
                    start = System.currentTimeMillis();
                    startTime = Formatter.getYMDHMSDate(start);
                    break;
                }
                case MSG.MSG_ON_ERROR:
                {
                    // Error types 1 to 5 map to play, pause, resume, stop and seek failures; other
                    // values do nothing.
                    switch ((int) msg.obj)
                    {
                        case 1:
                        {
                            // For a stored local copy, an empty string is written under localKey,
                            // which play() treats through TextUtils.isEmpty like having no local
                            // copy.
                            if (isLoacl)
                            {
                                SharedPrefsUtil.getInstance().putString(localKey, "");
                            } else
                            {
                                ToastUtil.show("播放失败");
                            }
                            break;
                        }
                        case 2:
                        {
                            ToastUtil.show("暂停失败");
                            break;
                        }
                        case 3:
                        {
                            ToastUtil.show("恢复失败");
                            break;
                        }
                        case 4:
                        {
                            ToastUtil.show("停止失败");
                            break;
                        }
                        case 5:
                        {
                            ToastUtil.show("进度变化失败");
                            break;
                        }
                    }
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns seconds into HH:MM:SS, for example 3725 gives 01:02:05; hours above 99 print with more
     * digits.
     */
    private String getTime(int time)
    {
        int hour;
        int min;
        int sec;

        hour = time / 3600;
        min = (time % 3600) / 60;
        sec = (time % 3600) % 60;

        return String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    /**
     * The live id comes from the courseware key and the nickname from the stored userName, falling
     * back to the default when none is stored.
     */
    private InitParam getInitParam(SchoolLearnDirectoryInfo.CoursewareListBean info)
    {
        InitParam initParam = new InitParam();
        initParam.setDomain("training.example");
        initParam.setLiveId(info.getCoursewareKey());
        initParam.setNickName(SharedPrefsUtil.getInstance().getString("userName", "游客"));
        initParam.setServiceType(ServiceType.WEBCAST);
        return initParam;
    }

    public void play(final SchoolLearnDirectoryInfo.CoursewareListBean info)
    {
        // Set first so that every later report for this video carries its id.
        coursewareId = info.getCoursewareId();
        vodSite.getVodObject(getInitParam(info));
        vodSite.setVodListener(new VodSite.OnVodListener()
        {

            @Override
            public void onVodObject(String s)
            {
                // The session clock starts when the VOD object resolves, not when play() is
                // called.
                start = System.currentTimeMillis();
                startTime = Formatter.getYMDHMSDate(start);
                // A stored value under the courseware key is played instead of the key itself, and
                // the key is remembered for error type 1.
                String video = SharedPrefsUtil.getInstance().getString(info.getCoursewareKey());

                if (TextUtils.isEmpty(video))
                {
                    vodPlayer.play(info.getCoursewareKey(), LearnVideoFragment.this, "", false);
                } else
                {
                    isLoacl = true;
                    localKey = info.getCoursewareKey();
                    vodPlayer.play(video, LearnVideoFragment.this, "", false);
                }
            }

            @Override
            public void onVodDetail(VodObject vodObject)
            {

            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b)
            {

            }

            @Override
            public void onQaHistory(String s, List<QAMsg> list, int i, boolean b)
            {

            }

            @Override
            public void onVodErr(int i)
            {

            }
        });
    }

    /**
     * Resolves the VOD object only to hand the courseware key to the listener on myHandler's
     * thread; it replaces any listener installed by play().
     */
    public void download(final SchoolLearnDirectoryInfo.CoursewareListBean info, final LearnVideoContentFragment.OnVodLoadListenr listenr)
    {
        vodSite.getVodObject(getInitParam(info));
        vodSite.setVodListener(new VodSite.OnVodListener()
        {

            @Override
            public void onVodObject(String s)
            {
                myHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listenr != null)
                        {
                            listenr.onVodLoad(info.getCoursewareKey());
                        }
                    }
                });

            }

            @Override
            public void onVodDetail(VodObject vodObject)
            {

            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b)
            {

            }

            @Override
            public void onQaHistory(String s, List<QAMsg> list, int i, boolean b)
            {

            }

            @Override
            public void onVodErr(int i)
            {

            }
        });
    }

    /**
     * Page 0 is the content list built from listDir and nowPos; every other page is the question
     * fragment for courseId, and the page count follows mTitles.
     */
    private class tabAdapter extends FragmentPagerAdapter
    {

        public tabAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            if (position == 0)
            {
                return LearnVideoContentFragment.newInstance(listDir, nowPos, isOrder);
            } else
            {
                return LearnQuestionFragment.newInstance(courseId);
            }
        }

        @Override
        public int getCount()
        {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles[position];
        }
    }

    /**
     * These are the what codes passed from the player callbacks to myHandler.
     */
    interface MSG
    {
        int MSG_ON_INIT = 0x01;
        int MSG_ON_STOP = 0x02;
        int MSG_ON_POSITION = 0x03;
        int MSG_ON_VIDEOSIZE = 0x04;
        int MSG_ON_PAGE = 0x05;
        int MSG_ON_SEEK = 0x06;
        int MSG_ON_AUDIOLEVEL = 0x07;
        int MSG_ON_ERROR = 0x08;
        int MSG_ON_PAUSE = 0x09;
        int MSG_ON_RESUME = 0x0a;
    }

    private static final String DURATION = "DURATION";
}
