package com.tt.haiersign;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * 电子合同签署入口：打开TTDemoActivity，由它完成初始化、签署、查看合同
 */
public class HaierSignaturesService {

	private static final String TAG = "HaierSignatures";

	// 签署结果的请求码（TTDemoActivity失败时以202返回data）
	public static final int REQUEST_CODE_SIGN = 2020;

	/**
	 * 发起电子合同签署
	 *
	 * @param appCode     应用编码
	 * @param sysCode     系统编码
	 * @param userName    签署人姓名
	 * @param userCardNo  身份证号
	 * @param userPhone   联系电话
	 * @param userAddress 乙方名称/地址
	 * @param data        合同填充数据（JSON数组文本）
	 * @param params      合同参数（JSON文本）
	 */
	public static void doSign(Activity activity, String appCode, String sysCode, String userName,
							  String userCardNo, String userPhone, String userAddress, String data, String params) {
		Intent intent = new Intent(activity, TTDemoActivity.class);
		intent.putExtra("appCode", appCode);
		intent.putExtra("sysCode", sysCode);
		intent.putExtra("userName", userName);
		intent.putExtra("userCardNo", userCardNo);
		intent.putExtra("userPhone", userPhone);
		intent.putExtra("userAddress", userAddress);
		intent.putExtra("data", data);
		intent.putExtra("params", params);
		activity.startActivityForResult(intent, REQUEST_CODE_SIGN);
	}

	/**
	 * 签署页面启动时记录日志
	 */
	public static void doDemo() {
		Log.d(TAG, "电子合同签署页面已启动");
	}
}
