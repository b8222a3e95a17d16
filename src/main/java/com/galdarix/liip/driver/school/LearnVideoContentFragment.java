/*
 * Shows a list of courseware items in a RecyclerView, lets the user open or download each one, and
 * keeps each row's download progress up to date. getIntentExtra reads the list, start index and
 * order flag from the arguments; initView depends on these values being set first. In initView,
 * items the downloader already reports as finished are marked complete, and the row click handlers
 * are wired up. Document items open LearnFileActivity, other items are handed to the parent
 * LearnVideoFragment to play, and the save button routes through the parent back to the
 * downloader. Downloader callbacks are posted onto mHandler, which updates the beans and refreshes
 * the whole adapter.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.school.adapter.SchoolLearnVideoAdapter;
import com.galdarix.liip.driver.school.bean.SchoolLearnDirectoryInfo;
import com.galdarix.liip.driver.view.WrapContentLinearLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the listener when the downloader is created in initView, so progress, finish, start,
 * stop and error callbacks arrive here.
 */
public class LearnVideoContentFragment extends CommonFragment implements VodDownLoader.OnDownloadListener {
    @BindView(R.id.lv_dir)
    RecyclerView lvVideo;
    SchoolLearnVideoAdapter mAdapter;
    ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean> listVideo;

    private VodDownLoader mVodDownLoader;

    /**
     * When true, rows after nowPos are refused, so items must be studied in order.
     */
    boolean isOrder;

    /**
     * The list travels as a Serializable in the arguments. pos is stored under "now" and becomes
     * nowPos.
     */
    public static LearnVideoContentFragment newInstance(ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean> list, int pos, boolean isOrder) {
        LearnVideoContentFragment fragment = new LearnVideoContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putInt("now", pos);
        args.putBoolean("order", isOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        listVideo = (ArrayList<SchoolLearnDirectoryInfo.CoursewareListBean>) bundle.getSerializable("list");
        // If "now" is absent, nowPos stays -1, which switches off the order check.
        nowPos = bundle.getInt("now", -1);
        isOrder = bundle.getBoolean("order");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_learn_video_list;
    }

    /**
     * Index of the furthest item the user may open, replaced by onEvent; -1 means no limit.
     */
    int nowPos = -1;

    @Override
    protected void initView() {
        //下载器以学校ID初始化
        mVodDownLoader = VodDownLoader.instance(getMActivity(), SharedPrefsUtil.getInstance().getString("schoolid"), this, null);
        //判断是否下载已完成的
        if (null != listVideo) {
            // A bean is marked 100 only when its courseware key equals the download id and the
            // status is FINISH. The inner loop has no break, so every bean sharing that key is
            // marked.
            List<VodDownLoadEntity> downloadFinishList = mVodDownLoader.getDownloadList();
            for (VodDownLoadEntity vodDownLoadEntity : downloadFinishList) {
                for (SchoolLearnDirectoryInfo.CoursewareListBean bean : listVideo) {
                    if (vodDownLoadEntity.getDownLoadId().equals(bean.getCoursewareKey()) && vodDownLoadEntity.getnStatus() == VodDownLoadStatus.FINISH.getStatus
                            ()) {
                        bean.setDownload(100);
                    }
                }
            }
            // The adapter and click handlers are set up only when a list was passed in.
            lvVideo.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
            lvVideo.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());
            mAdapter = new SchoolLearnVideoAdapter(listVideo);
            mAdapter.bindToRecyclerView(lvVideo);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.layout_content:
                            SchoolLearnDirectoryInfo.CoursewareListBean bean = listVideo.get(position);
                            if (isOrder) {
                                // Example: if nowPos is 2, tapping position 3 shows the toast and
                                // returns, while positions 0 to 2 open normally.
                                if (nowPos > -1 && position > nowPos) {
                                    ToastUtil.show("请按照顺序学习");
                                    return;
                                }
                            }
                            // Only this exact type string opens the file viewer with its url and
                            // id; every other type is treated as playable.
                            if ("文档课件".equals(bean.getCoursewareType())) {
                                ArrayMap<String, Object> map = new ArrayMap<>();
                                map.put("url", bean.getCoursewareUrl());
                                map.put("coursewareId", bean.getCoursewareId());
                                startActivity(LearnFileActivity.class, map);
                            } else {
                                // Exactly one row ends up flagged as playing, and the full refresh
                                // redraws the others as not playing. The parent must be a
                                // LearnVideoFragment, or the cast throws.
                                for (int i = 0; i < listVideo.size(); i++) {
                                    if (position == i) {
                                        listVideo.get(i).setPlay(true);
                                    } else {
                                        listVideo.get(i).setPlay(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                ((LearnVideoFragment) getParentFragment()).play(listVideo.get(position));
                            }
                            break;
                        case R.id.tv_save:
                            // The download goes through the parent, together with the listener
                            // stored by setOnVodLoadListenr.
                            download(listVideo.get(position));
                            break;
                    }
                }
            });
        }

        // This listener is what download() hands to the parent.
        setOnVodLoadListenr(new OnVodLoadListenr() {
            @Override
            public void onVodLoad(String downloadKey) {
                // Set before every download call so the downloader can move on to queued items by
                // itself.
                mVodDownLoader.setAutoDownloadNext(true);
                int ret = mVodDownLoader.download(downloadKey);
                // Each return code from 0 to 6 gets its own toast; any other value shows nothing.
                switch (ret) {
                    case 0:
                        ToastUtil.show("下载开始");
                        break;
                    case 1:
                        ToastUtil.show("录制件已在下载队列中");
                        break;
                    case 2:
                        ToastUtil.show("当前已有下载任务 。目前的机制是单任务下载");
                        break;
                    case 3:
                        ToastUtil.show("SD卡异常");
                        break;
                    case 4:
                        ToastUtil.show("目标不存在");
                        break;
                    case 5:
                        ToastUtil.show("传入参数为空");
                        break;
                    case 6:
                        ToastUtil.show("下载地址为空");
                        break;
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only this event code is handled. obj1 must be an Integer, or the cast throws.
        if (event.getEvent() == 1007) {
            nowPos = (int) event.getObj1();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Downloader callbacks are funnelled through it so that the beans and the adapter are changed
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT.DOWNLOAD_ERROR:
                    ToastUtil.show("下载出错");
                    break;
                case RESULT.DOWNLOAD_STOP:
                    notifyData();
                    ToastUtil.show("下载停止");
                    break;
                case RESULT.DOWNLOAD_START:
                    notifyData();
                    ToastUtil.show("下载开始");
                    break;
            }
        }
    };

    @Override
    public void onDLPosition(final String downLoadId, final int position) {
        // 下载中的进度，position为进度0～100
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Only the first bean whose key matches gets the new 0 to 100 progress value.
                for (SchoolLearnDirectoryInfo.CoursewareListBean bean : listVideo) {
                    if (bean.getCoursewareKey().equals(downLoadId)) {
                        bean.setDownload(position);
                        break;
                    }
                }
                notifyData();
            }
        });
    }

    @Override
    public void onDLPrepare(String s) {

    }

    @Override
    public void onDLFinish(final String downLoadId, final String filePath) {
        // 下载结束，notifyDataSetChanged
        SharedPrefsUtil.getInstance().putString(downLoadId, filePath);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (SchoolLearnDirectoryInfo.CoursewareListBean bean : listVideo) {
                    if (bean.getCoursewareKey().equals(downLoadId)) {
                        bean.setDownload(100);
                        break;
                    }
                }
                notifyData();
            }
        });
    }

    @Override
    public void onDLStart(String downloadId) {
        // Start, stop and error send only a message code and drop the id, so mHandler refreshes
        // every row instead of one.
        mHandler.sendEmptyMessage(RESULT.DOWNLOAD_START);
    }

    @Override
    public void onDLStop(String downloadId) {
        mHandler.sendEmptyMessage(RESULT.DOWNLOAD_STOP);
    }

    @Override
    public void onDLError(String downloadId, int errorCode) {
        mHandler.sendEmptyMessage(RESULT.DOWNLOAD_ERROR);
    }

    private void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * what-codes that mHandler switches on; the start, stop and error callbacks send them.
     */
    public interface RESULT {
        int ON_GET_VODOBJ = 0x0064;

        int DOWNLOAD_ERROR = 0x0002;

        int DOWNLOAD_STOP = 0x0003;

        int DOWNLOAD_START = 0x0005;

        int DOWNLOADER_INIT = 0x0004;
    }

    private void download(SchoolLearnDirectoryInfo.CoursewareListBean bean) {
        ((LearnVideoFragment) getParentFragment()).download(bean, onVodLoadListenr);
    }

    public interface OnVodLoadListenr {
        void onVodLoad(String downloadKey);
    }

    private OnVodLoadListenr onVodLoadListenr;

    /**
     * initView calls this, so onVodLoadListenr is null until then.
     */
    public void setOnVodLoadListenr(OnVodLoadListenr onVodLoadListenr) {
        this.onVodLoadListenr = onVodLoadListenr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The downloader is released with the fragment and the field is cleared.
        mVodDownLoader.release();
        mVodDownLoader = null;
    }
}
