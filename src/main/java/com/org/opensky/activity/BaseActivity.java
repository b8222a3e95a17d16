/*
 * Base screen for activities: it installs a shared title-bar layout, lets subclasses place their
 * own layout beneath it, and adds a help overlay for short status messages. onCreate inflates the
 * title layout, binds the title views through initTitle, then calls the subclass hook
 * initIntentParams. Subclasses then call setContentLayout, which puts the content 48 dip below the
 * top, adds the overlay, binds its views and runs initView and then intiData. Fling gestures on
 * the root layout come back through FlingListener, and a right fling finishes the activity.
 */
package com.org.opensky.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.opensky.R;
import com.org.opensky.common.CommonUtils;
import com.org.opensky.myinterface.FlingListener;
import com.org.opensky.view.BaseRelativeLayout;

public abstract class BaseActivity extends Activity implements FlingListener {
	private TextView titleText;
	private Button leftBtn;
	private Button rightBtn;
	private RelativeLayout mRelativeLayout;
	/**
	 * Root container looked up in initTitle; it receives the content view and the help overlay,
	 * and reports flings to this activity.
	 */
	private BaseRelativeLayout all_view;
	private View content_view;
	private ImageView help_image;
	private TextView help_text;
	private LinearLayout help_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		// initTitle must run before the subclass hooks so that the root container and title
		// buttons exist when subclasses configure them.
		initTitle();
		initIntentParams();
	}

	// 动态填充LAYOUT
	public void setContentLayout(int resId) {
		setContentLayout(getLayoutInflater().inflate(resId, null));
	}

	public void setContentLayout(View view) {
		content_view = view;
		//设置布局高度边距，不覆盖TITLE
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			params.topMargin = CommonUtils.dipToPixels(48);
			content_view.setLayoutParams(params);
		}
		// If the root container was not found, the content is only stored for getContentView and
		// is not shown.
		if (all_view != null) {
			all_view.addView(content_view);
		}
		//初始化帮助视图
		{
			// The overlay is two thirds of the screen wide with a left margin of one third, so it
			// reaches the right edge: on a 1080 px screen it is 720 px wide starting at x = 360.
			View helpView = getLayoutInflater().inflate(R.layout.help_view,
					null);
			RelativeLayout.LayoutParams help_param = new RelativeLayout.LayoutParams(
					CommonUtils.getScreenWidth(this) * 2 / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			help_param.topMargin = CommonUtils.dipToPixels(150);
			help_param.leftMargin = CommonUtils.getScreenWidth(this) / 3;
			helpView.setLayoutParams(help_param);
			if (all_view != null) {
				all_view.addView(helpView);
				// The help views are looked up only after the overlay is attached, because
				// findViewById searches the activity's current view tree; until then the help
				// fields stay null.
				initHelpView();
			}
		}
		// Subclasses can find their own views here because the content is already attached; each
		// call adds another content view and overlay.
		initView();
		intiData();
	}

	// 获取帮助VIEW
	protected void initHelpView() {
		help_view = (LinearLayout) findViewById(R.id.help_view);
		help_image = (ImageView) findViewById(R.id.help_image);
		help_text = (TextView) findViewById(R.id.help_text);
	}

	// 初始化TEXT
	protected void setHelpText(int id) {
		if (help_text != null) {
			help_text.setText(id);
		}
	}

	protected void setHelpText(String msg) {
		if (help_text != null) {
			help_text.setText(msg);
		}
	}

	protected void setHelpImage(int id) {
		if (help_image != null)
			help_image.setImageResource(id);
	}

	// 显示帮助视图
	protected void showHelp() {
		// Needs setContentLayout to have bound the help views, as there is no null check; the text
		// is always replaced with a fixed logging-in message.
		help_view.setVisibility(View.VISIBLE);
		help_text.setText("登录中...");
		help_view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.help_view_in));
	}

	// 隐藏帮助视图
	protected void hideHelp() {

		help_view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.help_view_in));
		help_view.setVisibility(View.GONE);
	}

	// 提示信息 淡入淡出
	protected void showHelpInOut(int imgid, String msg) {
		help_image.setImageResource(imgid);
		help_text.setText(msg);
		help_view.setVisibility(View.VISIBLE);
		// The view is made visible first, and the end callback below hides it again, so the
		// message disappears once this animation finishes.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.help_view_int_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				help_view.setVisibility(View.GONE);

			}
		});
		help_view.startAnimation(animation);
	}

	protected void showHelpInOut(String msg) {
		showHelpInOut(R.drawable.laugh, msg);
	}

	/**
	 * Goes through the (int, int) overload, which resolves the string resource, and uses the
	 * default image.
	 */
	protected void showHelpInOut(int strId) {
		showHelpInOut(R.drawable.laugh, strId);
	}

	protected void showHelpInOut(int imgid, int strId) {
		showHelpInOut(imgid, getString(strId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Called from setContentLayout, after the content is attached.
	 */
	protected abstract void initView();

	/**
	 * Called from onCreate, after the title views are bound but before any content exists.
	 */
	protected abstract void initIntentParams();

	protected abstract void intiData();

	@Override
	public void leftFling() {
		// Left flings only log; they do not navigate.
		System.out.println("Left slide is triggered");
	}

	public void setOnTitleClickListener(View.OnClickListener listener) {
		// No null check here, so this needs initTitle to have run.
		titleText.setOnClickListener(listener);
	}

	@Override
	public void rightFling() {
		System.out.println("Right slide is triggered");
		this.finish();
	}

	protected void initTitle() {
		all_view = (BaseRelativeLayout) findViewById(R.id.all_view);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.title_relativeLayout);
		titleText = (TextView) findViewById(R.id.title_centerText);
		leftBtn = (Button) findViewById(R.id.title_leftBtn);
		rightBtn = (Button) findViewById(R.id.title_rightBtn);
		// Registers this activity so the root layout's fling detection calls leftFling and
		// rightFling.
		all_view.setFlingListener(this);
		// Default back behaviour; setLeftBtnOnClickListener replaces this listener.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setLeftBtnOnClickListener(
			View.OnClickListener mOnClickListener) {
		if (leftBtn != null)
			leftBtn.setOnClickListener(mOnClickListener);
	}

	public void setRightBtnOnClickListener(
			View.OnClickListener mOnClickListener) {
		if (rightBtn != null)
			rightBtn.setOnClickListener(mOnClickListener);
	}

	public void setTitleText(int id) {
		if (titleText != null)
			titleText.setText(id);
	}
	public void setTitleText(String title) {
		if (titleText != null)
			titleText.setText(title);
	}
	public void setLeftBtnText(String text) {
		if (leftBtn != null)
			leftBtn.setText(text);
	}
	public void setLeftBtnText(int id) {
		if (leftBtn != null)
			leftBtn.setText(id);
	}
	public void setRightBtnText(int id) {
		if (rightBtn != null)
			rightBtn.setText(id);
	}

	public void setRightBtnText(String text) {
		if (rightBtn != null)
			rightBtn.setText(text);
	}

	public View getContentView() {
		return content_view;
	}

	public void hideLeftBtn() {
		if (leftBtn != null)
			leftBtn.setVisibility(View.GONE);
	}
	public void hideRightBtn() {
		// Only the background is swapped, so the button keeps its space; showRightBtn sets
		// visibility and does not restore the background.
		if (rightBtn != null)
			rightBtn.setBackgroundResource(R.drawable.placeholder);
	}

	public void showRightBtn() {
		if (rightBtn != null)
			rightBtn.setVisibility(View.VISIBLE);
	}
	public void hideTitle() {
		if (titleText != null)
			titleText.setVisibility(View.GONE);
	}
	
	/**
	 * 判断当前网络状态
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports both available and connected.
		return ((cm.getActiveNetworkInfo() != null) && cm
				.getActiveNetworkInfo().isAvailable() && cm
				.getActiveNetworkInfo().isConnected());
	}
	protected void changeTitel(int type) {
		switch (type) {
		default:
			break;
		}
		
	}

}
