/*
 * Shows an unopened red packet with the sender's avatar, name and tip, and lets the user open it.
 * newInstace packs those values plus the cluster and sender ids into the arguments. onCreateView
 * caches the views and installs the open button and outside-touch handling, and onActivityCreated
 * fills the views and rebuilds a RedPacketViewModel from the arguments. Pressing open spins the
 * button and passes that model to the OnOpenRedPacketListener, whose callback stops the spin. The
 * listener must be set through setOnOpenRedPacketListener, and destroying the view cancels the
 * spin and reports onCancel.
 */
package com.milavan.wireless.im.ui.packet;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;
import com.milavan.wireless.im.ui.util.ClickUtil;
import com.milavan.wireless.im.ui.util.DisplayUtil;

/**
 * 拆红包
 */

public class UnopenedRedPacketFragment extends Fragment implements View.OnClickListener {

    private ImageView imgAvatar;
    private TextView txtName;
    private TextView txtTip;
    private View btnOpen;
    private ObjectAnimator rotation;
    private static final String AVATAR_KEY = "unopened_red_packet_avatar";
    private static final String NAME_KEY = "unopened_red_packet_name";
    private static final String TIP_KEY = "unopened_red_packet_tip";
    private static final String CLUSTER_ID = "cluster_id";
    private static final String SEND_ID = "sender_id";
    /**
     * Built in onActivityCreated and passed to onOpen; it stays null when the fragment has no
     * arguments.
     */
    private RedPacketViewModel model;
    private OnOpenRedPacketListener onOpenRedPacketListener;
    private View markContent;
    private IImageAdapter mImageAdapter = null;

    /**
     * While the view is shown, the callback passed to onOpen is what stops the spin and re-enables
     * the open button, so implementations need to call it when the attempt ends.
     */
    public interface OnOpenRedPacketListener {
        //点击开启红包
        void onOpen(RedPacketViewModel model, Action<Boolean> callback);

        //取消打开红包
        void onCancel();
    }

    public UnopenedRedPacketFragment() {

    }

    public static UnopenedRedPacketFragment newInstace(RedPacketViewModel redPacketViewModel) {
        UnopenedRedPacketFragment fragment = new UnopenedRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AVATAR_KEY, redPacketViewModel.getAvatarUrl());
        bundle.putString(NAME_KEY, redPacketViewModel.getRedPacketSenderName());
        bundle.putString(TIP_KEY, redPacketViewModel.getTip());
        bundle.putLong(CLUSTER_ID, redPacketViewModel.getClusterId());
        bundle.putLong(SEND_ID, redPacketViewModel.getSenderId());
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_red_packet_unopened, container, false);
        imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtTip = (TextView) view.findViewById(R.id.txtTip);
        btnOpen = view.findViewById(R.id.btnOpen);
        btnOpen.setOnClickListener(this);
        markContent = view.findViewById(R.id.mark);
        // Any touch that DisplayUtil.isClickView does not place on the mark view finishes the host
        // activity; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!DisplayUtil.isClickView(event, markContent)) {
                    Activity activity = getActivity();
                    if (null != activity) {
                        activity.finish();
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);

        Bundle bundle = getArguments();
        if (null != bundle) {
            String url = bundle.getString(AVATAR_KEY, "");
            String name = bundle.getString(NAME_KEY, "");
            String tip = bundle.getString(TIP_KEY, "");
            // The ids default to 0 when missing, just as the text values default to empty strings.
            long clusterId = bundle.getLong(CLUSTER_ID);
            long senderId = bundle.getLong(SEND_ID);
            // The avatar is loaded only for a non-empty URL, but the model still records the empty
            // value.
            if (!TextUtils.isEmpty(url)) {
                mImageAdapter.loadImage(imgAvatar, url);
            }
            txtName.setText(name);
            txtTip.setText(tip);
            model = new RedPacketViewModel();
            model.setTip(tip);
            model.setRedPacketSenderName(name);
            model.setAvatarUrl(url);
            model.setClusterId(clusterId);
            model.setSenderId(senderId);
        }
    }

    @Override
    public void onClick(final View view) {
        // ClickUtil.isFastClick filters rapid repeat taps. An accepted tap disables the tapped
        // view, so no second open starts before the callback re-enables it.
        if (!ClickUtil.isFastClick()) {
            view.setEnabled(false);
            showPicking(view);
        }
    }

    private void showPicking(final View view) {
        // The animator is created once and reused: it turns btnOpen around its Y axis from 0 to
        // 360 degrees every 800 ms and repeats until cancelled.
        if (null == rotation) {
            rotation = ObjectAnimator.ofFloat(btnOpen, "rotationY", 0, 360).setDuration(800);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotation.start();
        if (null != onOpenRedPacketListener) {
            onOpenRedPacketListener.onOpen(model, new Action<Boolean>() {
                @Override
                public void done(Boolean aBoolean) {
                    rotation.cancel();
                    view.setEnabled(true);
                }
            });
        } else {
            // Without a listener, the spin is stopped right away.
            rotation.cancel();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rotation exists only after the first accepted open tap.
        if (rotation != null) {
            rotation.cancel();
        }
        if (null != onOpenRedPacketListener) {
            // onCancel is reported on every view teardown while a listener is set, whether or not
            // an open was attempted.
            onOpenRedPacketListener.onCancel();
        }
    }

    public void setOnOpenRedPacketListener(OnOpenRedPacketListener onOpenRedPacketListener) {
        this.onOpenRedPacketListener = onOpenRedPacketListener;
    }
}
