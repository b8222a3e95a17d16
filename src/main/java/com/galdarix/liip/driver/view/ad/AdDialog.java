/*
 * Shows an advertising overlay without a real Dialog. initView inflates the layout, fills a
 * ConvenientBanner with one AdImageHolderView page per AdvBean and sizes the ad area from the
 * screen width. It then calls show, which attaches the view to the activity window. The chained
 * setters must all run before initView, because it shows the overlay at once. The close controls
 * depend on type and time. Every close path, and an image tap when an image listener is set, goes
 * through dismiss, which detaches the view.
 */
package com.galdarix.liip.driver.view.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.OnDoubleClickListener;
import com.galdarix.liip.driver.model.AdvBean;

import java.util.List;

public class AdDialog {

    private Activity context;
    /**
     * Set on the inflated root so it can be told apart from the container's other children.
     */
    public static final String ANIM_DIALOG_TAG = "DialogTag";
    private OnImageClickListener onImageClickListener = null;
    private ViewGroup androidContentView;
    private View rootView;

    private RelativeLayout layoutRoot;
    private LinearLayout layoutAll;
    private CountDownTextView tvTime;
    private RoundFrameLayout layoutAd;
    ConvenientBanner cbAd;
    private TextView tvClose;


    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Width divided by height of the ad area; the default 0.65 makes it taller than it is wide.
     */
    private float widthPerHeight = 0.65f;
    /**
     * Margin in dp on each side of the ad area; it is doubled and converted with dp2px when the
     * width is computed.
     */
    private int padding = 44;
    private String type;
    private int time = 0;
    private String strId;

    private boolean isShowing = false;
    private boolean isAnimBackViewTransparent = false;
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    private View.OnClickListener onTimeClickListener = null;
    /**
     * ARGB value with alpha bf over black, a mostly opaque dimming layer behind the ad.
     */
    private int backViewColor = Color.parseColor("#bf000000");
    /**
     * True adds the overlay to the decor view, so it covers the status bar; false adds it to the
     * content view beneath the status bar.
     */
    private boolean isOverScreen = true;


    private AdDialog(Activity context) {
        this.context = context;
    }

    /**
     * Each call builds a new AdDialog; no instance is shared between calls.
     */
    public static AdDialog getInstance(Activity context) {
        return new AdDialog(context);
    }


    public void initView(List<AdvBean> adlist) {
        if (isOverScreen) {//盖住状态栏
            androidContentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        } else {//不盖住状态栏
            androidContentView = (ViewGroup) ((Activity) context).getWindow().findViewById(android.R.id.content);
        }

        // Inflated with a null parent; show supplies match-parent layout params when it adds the
        // view to the container.
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_dialog, null);
        rootView.setTag(ANIM_DIALOG_TAG);
        layoutRoot = (RelativeLayout) rootView.findViewById(R.id.layout_root);
        layoutAll = (LinearLayout) rootView.findViewById(R.id.layout_all);
        // The ad content stays hidden until show has attached the root view.
        layoutAll.setVisibility(View.INVISIBLE);
        tvTime = (CountDownTextView) rootView.findViewById(R.id.tv_time);
        layoutAd = (RoundFrameLayout) rootView.findViewById(R.id.layout_ad);
        cbAd = (ConvenientBanner) rootView.findViewById(R.id.cb);
        cbAd.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new AdImageHolderView(itemView, context);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.ad_viewpager_item;
                    }
                }, adlist).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without an image listener, a tap on a page neither reports the tap nor closes
                // the overlay.
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(position);
                    dismiss();//点击完关闭页面
                }
            }
        });
        //多于一张图时设置页面指示器
        if (!adlist.isEmpty() && adlist.size() > 1) {
            cbAd.setPageIndicator(new int[]{R.drawable.pic_doct_normal, R.drawable.pic_doct_press});
        }
        tvClose = (TextView) rootView.findViewById(R.id.tv_des);
        setAdContainerHeight();
        // AdDialog does not extend Dialog, so this test is false for this class and show() is
        // called directly.
        if (!((Object) this instanceof Dialog)) {
            show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) this);
        }
    }


    /**
     * Example: on a 1080-pixel screen at density 3 with the default padding of 44, the margins
     * come to 88 dp, which is 264 px. The width is then 816 px, and the height is 816 / 0.65 ≈
     * 1255 px after truncation.
     */
    private void setAdContainerHeight() {
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int layoutAdWidth = displayMetrics.widthPixels - dp2px(context, padding * 2);
        int layoutAdHeight = (int) (layoutAdWidth / widthPerHeight);
        layoutAd.getLayoutParams().height = layoutAdHeight;
        layoutAll.getLayoutParams().width = layoutAdWidth;
    }

    public void show() {
        // This flag wins over any color passed to setDialogBackViewColor, because it overwrites
        // backViewColor here.
        if (isAnimBackViewTransparent) {
            backViewColor = Color.TRANSPARENT;
        }
        layoutRoot.setBackgroundColor(backViewColor);

        // Type "1" makes both tvTime and tvClose close the overlay at once, calling the matching
        // listener first if one is set. Each click handler returns without closing when
        // OnDoubleClickListener.CanClick.NoClick() returns true.
        if ("1".equals(type)) {
            tvTime.setText("关闭");
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (OnDoubleClickListener.CanClick.NoClick()) {
                        return;
                    }
                    if (onTimeClickListener != null) {
                        onTimeClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
            tvClose.setVisibility(View.VISIBLE);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (OnDoubleClickListener.CanClick.NoClick()) {
                        return;
                    }
                    if (onCloseClickListener != null) {
                        onCloseClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        } else if ("2".equals(type)) {
            tvClose.setVisibility(View.GONE);
            if (time > 0) {
                tvTime.setCountDownText("", "")
                        .setCloseKeepCountDown(false)
                        .setCountDownClickable(false)                             //倒计时过程中不可点击
                        .setShowFormatTime(true)                                    //启用时间格式化
                        .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                            @Override
                            public void onFinish() {                    //倒计时结束后显示关闭并可点击
                                tvTime.setText("关闭");
                                tvTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        if (OnDoubleClickListener.CanClick.NoClick()) {
                                            return;
                                        }
                                        if (onTimeClickListener != null) {
                                            onTimeClickListener.onClick(v);
                                        }
                                        dismiss();
                                    }
                                });
                            }
                        }).startCountDown(time);
            } else {
                tvTime.setText("关闭");
                tvTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (OnDoubleClickListener.CanClick.NoClick()) {
                            return;
                        }
                        if (onTimeClickListener != null) {
                            onTimeClickListener.onClick(v);
                        }
                        dismiss();
                    }
                });
            }
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // show must not run again while rootView is attached, because ViewGroup.addView throws for
        // a child that already has a parent.
        androidContentView.addView(rootView, lp);
        layoutAll.setVisibility(View.VISIBLE);
        // isShowing only records state; neither show nor dismiss checks it.
        isShowing = true;


    }

    /**
     * 隐藏dialog
     */
    public void dismiss() {
        // Requires initView to have run, since androidContentView and rootView are set only there.
        androidContentView.removeView(getRootView());
        setShowing(false);
    }


    public AdDialog setTime(int time) {
        this.time = time;
        return this;
    }

    public AdDialog setType(String type) {
        this.type = type;
        return this;
    }

    public AdDialog setId(String strId) {
        this.strId = strId;
        return this;
    }


    public AdDialog setDialogBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }


    public AdDialog setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        return this;
    }

    public AdDialog setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public AdDialog setOnTimeClickListener(View.OnClickListener onTimeClickListener) {
        this.onTimeClickListener = onTimeClickListener;
        return this;
    }

    public AdDialog setAnimBackViewTransparent(boolean animBackViewTransparent) {
        isAnimBackViewTransparent = animBackViewTransparent;
        return this;
    }

    public AdDialog setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    public AdDialog setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdDialog setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdDialog setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }


    public interface OnImageClickListener {
        void onImageClick(int position);
    }


    public boolean isShowing() {
        return isShowing;
    }

    public ViewGroup getAndroidContentView() {
        return androidContentView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; for example, 7
        // dp at density 1.5 is 10.5, which becomes 11.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
