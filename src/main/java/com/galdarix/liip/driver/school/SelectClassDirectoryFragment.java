/*
 * Shows a course's class directory in a list and, in study mode, opens a course's learning screen
 * when the learner taps an entry. newInstance packs the course id, mode and map flag into
 * arguments, and getIntentExtra copies them into fields before initView runs. initView sets up the
 * list, adds the tap handler only in study mode, and then calls getResource with a mode-specific
 * URL. getResource posts the course id and fills the adapter from the reply. In study mode with
 * the map flag on, the reply's current sort position decides which entries may be opened.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.base.CommonFragment;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.common.SharedPrefsUtil;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.SchoolJsonConverter;
import com.galdarix.liip.driver.http.SchoolNormalCallback;
import com.galdarix.liip.driver.model.SchoolBean;
import com.galdarix.liip.driver.school.adapter.SchoolSelectClassDirAdapter;
import com.galdarix.liip.driver.school.bean.ClassDirectoryInfo;
import com.galdarix.liip.driver.view.NoMoveLayoutManager;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectClassDirectoryFragment extends CommonFragment {

    @BindView(R.id.rv_dir)
    RecyclerView rvDir;
    /**
     * Starts with an empty list in initView; getResource later replaces that list through
     * setNewData.
     */
    SchoolSelectClassDirAdapter mAdapter;
    /**
     * A value of 0 makes initView skip the network request, so the list stays empty.
     */
    int courseId;
    /**
     * 0 selects the choose endpoint, with a plain JSON list and no tap handling; 1 selects the
     * study endpoint, with an object reply, a userId parameter and tap handling.
     */
    int intType = 0;
    boolean isMap;
    /**
     * Goods name of the entry whose link sort equals sort; the blocking toast in the tap handler
     * quotes it.
     */
    String nowCourse;
    /**
     * Parsed from the reply's currentSort and starts at 0. In map mode, entries with a higher link
     * sort cannot be opened.
     */
    long sort;

    /**
     * Stores the course id, mode and map flag under the keys "id", "type" and "map", which
     * getIntentExtra reads back.
     */
    public static SelectClassDirectoryFragment newInstance(int id, int type, boolean isMap) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        bundle.putBoolean("map", isMap);
        SelectClassDirectoryFragment fragment = new SelectClassDirectoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getIntentExtra() {
        Bundle bundle = getArguments();
        courseId = bundle.getInt("id");
        intType = bundle.getInt("type");
        isMap = bundle.getBoolean("map");
    }

    @Override
    protected int getLayout() {
        return R.layout.school_fragment_select_class_directory;
    }

    @Override
    protected void initView() {
        rvDir.setLayoutManager(new NoMoveLayoutManager(getMActivity()));
        mAdapter = new SchoolSelectClassDirAdapter(new ArrayList<ClassDirectoryInfo>());
        mAdapter.bindToRecyclerView(rvDir);
        // Only study mode registers a tap handler, so taps in choose mode do nothing.
        if (intType == 1) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ClassDirectoryInfo info = mAdapter.getItem(position);
                    String now = Formatter.getDateEN();
                    // Replaces the T between the date and time parts with a space, so the toast
                    // shows a readable window.
                    String begin = info.getBeginDate().replace("T", " ");
                    String end = info.getEndDate().replace("T", " ");
                    // If either Formatter.CompareDate check is true, a toast gives the allowed
                    // begin-end window and the tap stops before any screen opens.
                    if (Formatter.CompareDate(now, begin) || Formatter.CompareDate(end, now)) {
                        ToastUtil.show("只能在" + begin + "-" + end + "时间段内学习");
                        return;
                    }
                    if (isMap) {
                        // With sort 2, an entry with link sort 3 is blocked and the learner is
                        // asked to study nowCourse first, while entries with link sort 2 or lower
                        // continue.
                        if (sort < info.getLinkSort()) {
                            ToastUtil.show("请先学习《" + nowCourse + "》");
                            return;
                        }
                    }
                    // Online courses ("网络课程") open LearnDetailActivity with tab 0 and face-to-face
                    // courses ("面授课程") with tab 1. Both pass the entry's goods id and type 1
                    // through startActivity.
                    if ("网络课程".equals(info.getLinkType())) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("tab", 0);
                        map.put("id", info.getGoodsid());
                        map.put("type", 1);
                        startActivity(LearnDetailActivity.class, map);
                    } else if ("面授课程".equals(info.getLinkType())) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("tab", 1);
                        map.put("id", info.getGoodsid());
                        map.put("type", 1);
                        startActivity(LearnDetailActivity.class, map);
                    } else if ("考试考核".equals(info.getLinkType())) {

                    }
                }
            });
        }
        if (courseId == 0) {
            return;
        }
        // The endpoint follows intType. Both URLs still hold %1$s to %3$s placeholders for appid,
        // sign and timestamp when they are handed to HttpUrl.getSchoolUrl.
        if (isConnected()) {
            if (intType == 0) {
                getResource("https://school.example/iapp/choose/class/resource?appid=%1$s&sign=%2$s&timestamp=%3$s");
            } else {
                getResource("https://school.example/iapp/study/class/resource?appid=%1$s&sign=%2$s&timestamp=%3$s");
            }
        } else {
            ToastUtil.show(getMActivity().getString(R.string.net_null));
        }
    }

    private void getResource(String urlDir) {
        FormBody.Builder builder = FormBody.newBuilder();
        builder.param("courseid", String.valueOf(courseId));
        // Study mode also sends the stored "schoolid" as userId (empty if none is stored) and the
        // map flag as "true" or "false".
        if (intType == 1) {
            builder.param("userId", SharedPrefsUtil.getInstance().getString("schoolid", ""));
            builder.param("map", String.valueOf(isMap));
        }
        Kalle.post(HttpUrl.getSchoolUrl(urlDir))
                .converter(new SchoolJsonConverter())
                .tag(tag)
                .body(builder.build())
                .perform(new SchoolNormalCallback<SchoolBean>() {
                    @Override
                    public void onResponse(SimpleResponse<SchoolBean, SchoolBean> response) {
                        // On failure the list is left as it was and only the server message is
                        // shown.
                        if (response.isSucceed()) {
                            List<ClassDirectoryInfo> infoList = null;
                            if (intType == 0) {
                                String extendData = response.succeed().getExtendData();
                                infoList = FastJsonUtil.toList(extendData, ClassDirectoryInfo.class);
                            } else {
                                // The study reply is an object: currentSort gives the learner's
                                // position and items holds the entries.
                                String linkSort = FastJsonUtil.toString(response.succeed().getExtendData(), "currentSort");
                                // An empty currentSort leaves sort at its earlier value, 0 on
                                // first load. A non-numeric value would make Long.parseLong throw.
                                if (!TextUtils.isEmpty(linkSort)) {
                                    sort = Long.parseLong(linkSort);
                                }
                                infoList = FastJsonUtil.toList(response.succeed().getExtendData(), "items", ClassDirectoryInfo.class);
                                // Takes the first entry whose link sort equals sort; if none
                                // matches, nowCourse keeps its earlier value.
                                if (isMap) {
                                    for (ClassDirectoryInfo info : infoList) {
                                        if (info.getLinkSort() == sort) {
                                            nowCourse = info.getGoodsName();
                                            break;
                                        }
                                    }
                                }
                            }
                            // Replaces the adapter's data with the parsed list in both modes.
                            mAdapter.setNewData(infoList);
                        } else {
                            ToastUtil.show(response.failed().getMessage());
                        }
                    }
                });
    }
}
