/*
 * Shows the details of one sent red packet, passed in as a Parcelable argument. newInstance stores
 * the detail in the arguments. onCreate reads it back and closes the host activity when it is
 * missing or has no receivers. onCreateView then attaches a RedPacketSendDetailAdapter to a
 * vertical list and binds the amount, memo and receivers.
 */
package com.milavan.wireless.im.ui.packet.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.R;

/**
 * 发红包详情页面
 */

public class RedPacketSendDetailFragment extends Fragment {

    private static final String TAG = RedPacketSendDetailFragment.class.getSimpleName();
    /**
     * The Bundle key under which newInstance stores the detail and onCreate reads it back.
     */
    public static final String ARG_RED_PACKET_SEND_DETAIL = "red_packet_send_detail";
    private IImageAdapter imageAdapter;
    private RecyclerView recyclerView;
    private View mRootView;
    private RedPacketSendDetailAdapter mAdapter;
    private RedPacketSendDetail mDetailData;

    /**
     * Use this rather than the constructor, so the detail survives in the arguments when the
     * fragment is recreated.
     */
    public static RedPacketSendDetailFragment newInstance(RedPacketSendDetail param1) {
        RedPacketSendDetailFragment fragment = new RedPacketSendDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RED_PACKET_SEND_DETAIL, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public RedPacketSendDetailFragment() {
        // Required empty public constructor
        imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDetailData = getArguments().getParcelable(ARG_RED_PACKET_SEND_DETAIL);
        }

        if (mDetailData == null || mDetailData.list == null || mDetailData.list.size() < 1) {
            // finish() only asks the activity to close, so later lifecycle callbacks can still
            // run. That is why the adapter is still created below.
            getActivity().finish();
        }

        mAdapter = new RedPacketSendDetailAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_red_packet_send_detail, container, false);
        recyclerView = (RecyclerView)mRootView.findViewById(R.id.red_packet_detail_list);
        Context context = recyclerView.getContext();
        // A vertical list, which is the LinearLayoutManager default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // 数据缺失时页面已在关闭，不再绑定
        if (mDetailData != null && mDetailData.list != null) {
            mAdapter.bindDataSource(mDetailData.amount, mDetailData.memo, mDetailData.list);
        }
        return mRootView;
    }
}
