/*
 * Application subclass that serves as a process-wide singleton. onCreate stores itself in a static
 * field, installs the crash handler, starts JPush and sets Kalle so that requests without their
 * own converter parse through JsonConverter. It also keeps a list of live activities, which
 * ExitApplication walks, and a separate counter.
 */
package com.galdarix.liip.driver.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galdarix.liip.driver.http.JsonConverter;
import com.galdarix.liip.driver.http.KalleCache;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;

import java.util.LinkedList;
import java.util.List;

public class OurApplication extends Application {


	private static OurApplication instance;

	// 服务图标通知id
	public final static int SERVICE_ICON_NOTIFICATION_ID = 19810502;

	private List<Activity> activities = new LinkedList<Activity>();

	/**
	 * Changed only by the two count methods and the setter; nothing here ties it to the activities
	 * list.
	 */
	private int nowActivitysCount = 0;

	public static OurApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Valid only after onCreate has assigned instance; before that this call throws a
		// NullPointerException.
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 注册异常捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// JPush推送
		JPushInterface.setDebugMode(false); // 关闭调试日志
		JPushInterface.init(this); // 初始化 JPush

		// 应用文件夹
		KalleCache.get().initFileDir();
		// Kalle全局配置：未指定转换器的请求使用JsonConverter解析
		Kalle.setConfig(KalleConfig.newBuilder()
				.converter(new JsonConverter())
				.build());
	}

	public void NowActivityCountPlus() {
		nowActivitysCount++;
	}

	public void NowActivityCountMuil() {
		nowActivitysCount--;
	}

	public int getNowActivitysCount() {
		return nowActivitysCount;
	}

	public void setNowActivitysCount(int nowActivitysCount) {
		this.nowActivitysCount = nowActivitysCount;
	}

	/**
	 * 添加Activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 移除已销毁的Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void ExitApplication() {
		// Finishes every tracked activity without removing it from the list; an exception from one
		// finish is printed and the loop moves on to the next.
		for (int i = 0; i < activities.size(); i++) {
			try {
				Activity activity = activities.get(i);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
