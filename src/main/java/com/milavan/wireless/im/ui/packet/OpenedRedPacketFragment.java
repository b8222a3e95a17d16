/*
 * Shows the result screen of a red packet that has already been opened. newInstance copies the
 * sender avatar URL, sender name, tip, amount, status and cluster id from a RedPacketViewModel
 * into the fragment arguments. onCreateView inflates the layout and caches its views, and
 * onActivityCreated, which runs after it, reads the arguments back and fills those views. A click
 * on the records view goes to the host activity when onAttach found that it implements
 * View.OnClickListener.
 */
package com.milavan.wireless.im.ui.packet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * 红包领取
 */

public class OpenedRedPacketFragment extends Fragment{

    private ImageView imgAvatar;
    private TextView txtTitle;
    private TextView txtTip;
    private TextView txtAmount;
    private View txtRecords;
    private TextView txtStatus;
    private static final String AVATAR_KEY = "avatar_url";
    private static final String TITLE_KEY = "title";
    private static final String TIP_KEY = "tip";
    private static final String AMOUNT_KEY = "amount";
    private static final String STATUS_KEY = "status";
    private static final String CLUSTER_ID_KEY = "cluster_id";
    /**
     * Set in onAttach only when the host context is a View.OnClickListener; otherwise it stays
     * null and the records view gets a null listener.
     */
    private View.OnClickListener clickListener;
    private long clusterId;
    private IImageAdapter mImageAdapter = null;

    /**
     * Each value goes into the arguments bundle under its own key, so the values survive fragment
     * recreation.
     */
    public static OpenedRedPacketFragment newInstance(RedPacketViewModel redPacketViewModel) {
        OpenedRedPacketFragment fragment = new OpenedRedPacketFragment();
        Bundle args = new Bundle();
        args.putLong(CLUSTER_ID_KEY, redPacketViewModel.getClusterId());
        args.putString(AVATAR_KEY, redPacketViewModel.getAvatarUrl());
        args.putString(TITLE_KEY, redPacketViewModel.getRedPacketSenderName());
        args.putString(TIP_KEY, redPacketViewModel.getTip());
        args.putString(AMOUNT_KEY, redPacketViewModel.getAmount());
        args.putString(STATUS_KEY, redPacketViewModel.getStatus());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image adapter is looked up each time the activity is created, before any avatar is
        // loaded.
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        Bundle args = getArguments();
        // With no arguments, every view keeps its layout defaults and no click listener is
        // attached.
        if (null != args) {
            clusterId = args.getLong(CLUSTER_ID_KEY);
            // The views already exist here because onCreateView runs before onActivityCreated.
            txtRecords.setOnClickListener(clickListener);
            String url = args.getString(AVATAR_KEY);
            if (!TextUtils.isEmpty(url)) {
                mImageAdapter.loadImage(imgAvatar, url);
            }
            String title = args.getString(TITLE_KEY, "");
            // An empty sender name leaves the title view untouched; otherwise the name is
            // formatted into the template string's format specifier.
            if (!TextUtils.isEmpty(title)) {
                String titleSrc = getContext().getString(R.string.red_packet_name_template);
                title = String.format(titleSrc, title);
                txtTitle.setText(title);
            }
            String tip = args.getString(TIP_KEY, "");
            txtTip.setText(tip);
            // A missing amount falls back to "0.0", while tip and status fall back to empty text.
            String amount = args.getString(AMOUNT_KEY, "0.0");
            txtAmount.setText(amount);
            String status = args.getString(STATUS_KEY, "");
            txtStatus.setText(status);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof View.OnClickListener) {
            clickListener = (View.OnClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packet_opened, container, false);
        imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTip = (TextView) view.findViewById(R.id.txtTip);
        txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        txtRecords = view.findViewById(R.id.txtRecords);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        return view;
    }
}
