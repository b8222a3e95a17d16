/*
 * Fragment for the driver's "mine" page: it inflates mine_fragment and registers itself as the
 * click listener on each entry TextView. onClick maps the clicked view id to an activity and
 * starts it, using the host HomeActivity as the context. The settings entry is started for a
 * result, and onActivityResult reacts to a result code of 1000 by closing the host and opening
 * LoginActivity. onResume and onPause pair MobclickAgent page start and end calls under the name
 * "MineFragment".
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @description:司机 界面管理
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any activity other than
     * HomeActivity throws ClassCastException. It serves as the Intent context and is finished on
     * the logout path.
     */
    private HomeActivity mHomeActivity;

    private TextView parkingBtn; // 停车点设置
    private TextView settingsBtn; // 设置按钮
    private TextView yujishouruBtn; // 预计收入
    private TextView daozhangshouyiBtn; // 我司到账收益
    private TextView qiangdanpeizhiBtn; // 抢单配置
    private TextView wodezhibiao_tv;//我的指标
    private TextView yonghuzhinan_tv;
    private TextView yijianfankui_tv;
    private TextView user_comment_tv;
    private TextView qiangdanqueren_tv;
    private TextView qiangdantishiyin_tv;
    private TextView lishixiaoxi_tv;//历史消息
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // initView looks every view up from rootView, so it has to run after this inflate.
        rootView = inflater.inflate(R.layout.mine_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the onPageStart in onResume with the same page name, so the page is timed only
        // while it is visible.
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onClick(View v) {
        // One Intent per click, with only its target class set by the matching branch; an id with
        // no case starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {

        case R.id.user_message_text:
        	intent.setClass(mHomeActivity, MessageActivity.class);
            startActivity(intent);
            break;
        case R.id.user_comment_text:
            intent.setClass(mHomeActivity, UserCommentActivity.class);
            startActivity(intent);
            break;
        case R.id.yonghuzhinan_text:
            intent.setClass(mHomeActivity, YonghuzhinanActivity.class);
            startActivity(intent);
            break;

        case R.id.wodezhibiao_tv:
            intent.setClass(mHomeActivity, WodezhibiaoActivity.class);
            startActivity(intent);
            break;
        case R.id.mine_yuji_id:
            intent.setClass(mHomeActivity, ShouyiYujiActivity.class);
            startActivity(intent);
            break;
        case R.id.mine_daozhang_id:
            intent.setClass(mHomeActivity, ShouyiDaozhangActivity.class);
            startActivity(intent);
            break;

        case R.id.qiangdanpeizhi_btn:
            intent.setClass(mHomeActivity, QiangdanpeizhiActivity.class);
            startActivity(intent);
            break;
        case R.id.qiangdanqueren_btn:
            intent.setClass(mHomeActivity, QiangdanquerenActivity.class);
            startActivity(intent);
            break;
        case R.id.qiangdantishiyin_btn:
            intent.setClass(mHomeActivity, QiangdantishiyinActivity.class);
            startActivity(intent);
            break;
        case R.id.parking_btn:
            intent.setClass(mHomeActivity, ParkingActivity.class);
            startActivity(intent);
            break;
        case R.id.fankui_btn:
            intent.setClass(mHomeActivity, YijianFankuiActivity.class);
            startActivity(intent);
            break;
        case R.id.settings_btn:
            intent.setClass(mHomeActivity, AccountSettingsActivity.class);
            // The only entry started for a result; onActivityResult handles what it returns.
            startActivityForResult(intent, 1000);
            break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Each view found here gets this fragment as its listener, and onClick's switch has one
        // case for each of these ids.
        settingsBtn = (TextView) rootView.findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);
        yujishouruBtn = (TextView) rootView.findViewById(R.id.mine_yuji_id);
        yujishouruBtn.setOnClickListener(this);
        daozhangshouyiBtn = (TextView) rootView
                .findViewById(R.id.mine_daozhang_id);
        daozhangshouyiBtn.setOnClickListener(this);
        parkingBtn = (TextView) rootView.findViewById(R.id.parking_btn);
        parkingBtn.setOnClickListener(this);
        qiangdanpeizhiBtn = (TextView) rootView
                .findViewById(R.id.qiangdanpeizhi_btn);
        qiangdanpeizhiBtn.setOnClickListener(this);
        wodezhibiao_tv=(TextView) rootView.findViewById(R.id.wodezhibiao_tv);
        wodezhibiao_tv.setOnClickListener(this);
        yonghuzhinan_tv=(TextView) rootView.findViewById(R.id.yonghuzhinan_text);
        yonghuzhinan_tv.setOnClickListener(this);
        
        yijianfankui_tv=(TextView) rootView.findViewById(R.id.fankui_btn);
        yijianfankui_tv.setOnClickListener(this);
       
       
        user_comment_tv=(TextView) rootView.findViewById(R.id.user_comment_text); //用户评价
        user_comment_tv.setOnClickListener(this);
       
        qiangdanqueren_tv=(TextView) rootView.findViewById(R.id.qiangdanqueren_btn);
        qiangdanqueren_tv.setOnClickListener(this);
       
        lishixiaoxi_tv=(TextView) rootView.findViewById(R.id.user_message_text);
        lishixiaoxi_tv.setOnClickListener(this);
      
        qiangdantishiyin_tv=(TextView) rootView.findViewById(R.id.qiangdantishiyin_btn);
        qiangdantishiyin_tv.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode. A result of 1000 finishes HomeActivity and
        // starts LoginActivity. Any other result, including RESULT_CANCELED (0) from pressing
        // back, leaves this page as it is.
        if (resultCode == 1000) {
            mHomeActivity.finish();
            Intent intent = new Intent(mHomeActivity, LoginActivity.class);
            startActivity(intent);
        }
    }
}
