/*
 * Shows the signing popup for one delivery order and runs each path it offers: single or batch GPS
 * signing, code signing, difference notes and refusal. The constructor sets a mode in flag from
 * the order's b2cFlag and mimaType. The click handler combines that mode with isBatch to open
 * another activity or start GPS signing. GPS signing measures the phone position stored in
 * SharedPreferencesUtils against the order's customer coordinates, then posts to updateSignIn
 * directly, after a batch count confirmation, or after posting the position to cjGps. The fields
 * flag, isBatch and dictance carry state from the clicks into the dialog and network callbacks.
 */
package com.galdarix.liip.driver.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.model.SignInBatchCountModel;
import com.galdarix.liip.driver.ui.ChayiBeizhuActivity;
import com.galdarix.liip.driver.ui.IdentifyCodeQianshouActivity;
import com.galdarix.liip.driver.ui.QianshouJujueActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签收的弹出框
 * 
 */
public class QianshouPop extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View view;
	/**
	 * Values for flag; flag stays -1 when neither mode applies.
	 */
	private static final int GPS_QIANSHOU = 0;
	private static final int IDENTIFYCODE_QIANSHOU = 1;
	/**
	 * Sent unchanged as signType in every updateSignIn request.
	 */
	private static final String QUANE = "SIGN.QUAN.0000";// 签收类型

	private OrderListPageModel order;

	/**
	 * -1 means neither third-party nor code signing, and that case lets the user choose through
	 * showDialog.
	 */
	private int flag = -1;// 签收方式的标志
	/**
	 * Set by each signing click before any signing method runs, read by signByGps to choose single
	 * or batch, and sent as isBatch in updateSignIn.
	 */
	private String isBatch = "";// 单签(c)还是批签(p)

	/**
	 * Shared by updateSignInForGps and cjGps: shown only after a request is queued, and cancelled
	 * by both the success and error listeners.
	 */
	private ProgressDialog progressDialog;

	// 签收弹出框的选项
	private TextView dange_tv, piliang_tv, yichang_tv, jujue_tv;

	public QianshouPop(Context context, OrderListPageModel order) {
		super(context);
		this.context = context;
		this.order = order;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_qianshou, null);
		dange_tv = (TextView) view.findViewById(R.id.dangeqianshou_text);
		piliang_tv = (TextView) view.findViewById(R.id.piliangqianshou_text);
		yichang_tv = (TextView) view.findViewById(R.id.yichangbeizhu_text);
		jujue_tv = (TextView) view.findViewById(R.id.jujueqianshou_text);

		this.setContentView(view);

		progressDialog = new ProgressDialog(context);

		// With no order the popup dismisses and returns before listeners and size are set, so no
		// option reacts to clicks.
		if (order == null) {
			dismiss();
			return;
		}

		// b2cFlag "0" selects GPS mode and shows refusal. Otherwise only mimaType "ZPQS" selects
		// code mode, which also hides batch signing. Any other combination leaves flag at -1.
		if (order.getB2cFlag().equals("0")) {//第三方签收（GPS）
			flag = GPS_QIANSHOU;
			jujue_tv.setVisibility(View.VISIBLE);
		} else {
			if (order.getMimaType().equals("ZPQS")) {//验证码签收
				jujue_tv.setVisibility(View.VISIBLE);
				piliang_tv.setVisibility(View.GONE);
				flag = IDENTIFYCODE_QIANSHOU;
			}
		}

		dange_tv.setOnClickListener(this);
		piliang_tv.setOnClickListener(this);
		yichang_tv.setOnClickListener(this);
		jujue_tv.setOnClickListener(this);

		// Full width and wrapped height, and focusable and outside-touchable, so a tap outside the
		// content dismisses the popup.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}

	/**
	 * 两种签收方式
	 */
	private void showDialog() {
		// Used when flag is -1. The GPS button keeps the caller's isBatch, except that a WDQS
		// order forces batch "p". The code button always opens the code activity as a single sign
		// "c".
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("请选择签收方式").setCancelable(true)
				.setPositiveButton("GPS签收", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (order.getMimaType().equals("WDQS")) {// 无单签收
							isBatch = "p";
						}

						signByGps();
					}
				}).setNegativeButton("验证码签收", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setClass(context, IdentifyCodeQianshouActivity.class);
						intent.putExtra("order", order);
						intent.putExtra("isBatch", "c");
						context.startActivity(intent);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by every branch and is only started by the branches that set a
		// class on it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dangeqianshou_text:// 单个签收
			isBatch = "c";// 单个签收

			// Intercepted YSLJ orders go through showLanDialog first, which runs the same mode
			// choice after the user confirms.
			if (order.getOrderType().equals("YSLJ")) {// 拦截的单子要提示
				showLanDialog();
				break;
			}
			if (flag == IDENTIFYCODE_QIANSHOU) {// 验证码签收
				intent.setClass(context, IdentifyCodeQianshouActivity.class);
				intent.putExtra("order", order);
				intent.putExtra("isBatch", "c");// 单个签收
				context.startActivity(intent);
				break;
			}

			showDialog();
			break;
		case R.id.piliangqianshou_text:// 批量签收
			isBatch = "p";// 批量签收

			// In code mode the batch option is hidden by the constructor, so nothing is started;
			// the popup is dismissed in every case.
			if (flag == GPS_QIANSHOU) {// 如果是第三方，直接签收(默认GPS签收)
				signByGps();
			} else if (flag == IDENTIFYCODE_QIANSHOU) {// 验证码，什么都不干

			} else {// 其他情况，显示对话框
				showDialog();
			}
			dismiss();
			break;
		case R.id.yichangbeizhu_text:// 差异备注
			intent.setClass(context, ChayiBeizhuActivity.class);
			intent.putExtra("order", order);
			context.startActivity(intent);
			break;
		case R.id.jujueqianshou_text:// 拒绝签收
			intent.setClass(context, QianshouJujueActivity.class);
			intent.putExtra("order", order);
			context.startActivity(intent);
			break;
		}

		// Every option closes the popup; the dialogs opened above are built on context, not on
		// this popup.
		dismiss();
	}

	/**
	 * 拦截单子的提示
	 */
	private void showLanDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("此单为拦截的单子，是否签收？").setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Same mode dispatch as the single-sign click, reached only after
						// confirming the intercepted order.
						if (flag == GPS_QIANSHOU) {// 第三方签收
							signByGps();
						} else if (flag == IDENTIFYCODE_QIANSHOU) {
							Intent intent = new Intent();
							intent.setClass(context, IdentifyCodeQianshouActivity.class);
							intent.putExtra("order", order);
							intent.putExtra("isBatch", "c");// 单个签收
							context.startActivity(intent);
						} else {
							showDialog();
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * GPS签收
	 */
	private void signByGps() {
		List<Map<String, String>> array = null;
		// Signing needs the order's customer coordinate list; without it the user is asked to
		// collect the position instead.
		if (order.getCustomerGPS() != null && !order.getCustomerGPS().equals("")) { // 经纬度不为null
			array = order.getCustomerGPS();
			// A zero size from ListUtils.getSize is handled like missing coordinates.
			if (ListUtils.getSize(array) == 0) {// 经纬度为空或没有
				showNoGpsDialog();
				return;
			}
			if (array != null) {
				// Addresses are checked in list order, and the first one within 1500 metres ends
				// the method. Each measured distance is kept in the dictance field so
				// updateSignInForGps and cjGps can send it as strfg.
				for (int i = 0; i < array.size(); i++) {
					Map<String, String> object = array.get(i);

					// 比较经纬度
					LatLng startPoint = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(context)),
							Double.parseDouble(SharedPreferencesUtils.getLng(context)));// 当前位置经纬度
					LatLng stopPoint = new LatLng(Double.parseDouble(object.get("latitude")),
							Double.parseDouble(object.get("longitude")));// 数据库任务单经纬度
					// 比较手机当前位置距离最近的签收地址
					dictance = AMapUtils.calculateLineDistance(startPoint, stopPoint);

					// Example: 1200 m to the first address signs at once. With addresses at 2300
					// and 1800 m no branch fires, and the dialog below reports 1800, the last
					// distance computed.
					if (dictance <= 1500.0f) {// 距离不超过1500米则可以不用采集gps经纬度

						// A single sign posts updateSignIn at once; any other isBatch value first
						// fetches batch counts and asks for confirmation.
						if (isBatch.equals("c")) {// 单个gps签收
							updateSignInForGps(false);
							return;
						} else {// 批量签收
							getSignInByBatchCount();
							return;
						}

					}
				}

				showDistanceDialog(dictance);

			}
		} else {// null
			showNoGpsDialog();
		}

	}

	/**
	 * 根据批次号获得的 批量签收的数量信息
	 */
	protected void getSignInByBatchCount() {
		// A JSONException while building the body is only printed, so the request still goes out
		// with the fields added so far.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("trackingBillId", order.getOrderId());// 运单id

			// The stored login context is a JSON string and is parsed so it is nested as an
			// object, not a string.
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(context)));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(context));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(context);
		JsonObjectRequest req = new JsonObjectRequest("https://app.service.example:9001/liip/rest/order/getSignInByBatchCount", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						Log.i("批量签收的数量信息", response.toString());
						try {
							boolean success = response.getBoolean("success");
							// On success, result.orderCount and result.materialCount feed the
							// confirmation dialog; otherwise the server's errorMessages is shown.
							if (success) {
								SignInBatchCountModel model = new SignInBatchCountModel();
								model.setOrderCount(response.getJSONObject("result").getString("orderCount"));
								model.setMaterialCount(response.getJSONObject("result").getString("materialCount"));
								showPiliangGPSDialog(model);
							} else {
								Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only logged, and no progress dialog is used for this request.
						Log.e("批量签收的数量信息", error.toString());
					}
				});
		// The online check comes after the request is built; when offline, a toast is shown and
		// nothing is queued.
		if (Utils.isOnline(context)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 批量的gps签收的提示框
	 * 
	 * @param model
	 */
	protected void showPiliangGPSDialog(SignInBatchCountModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The counts are inserted as the strings the server returned.
		builder.setTitle("温馨提示").setMessage("共" + model.getOrderCount() + "单，共" + model.getMaterialCount() + "件，确认批量签收？")
				.setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Forces batch mode before posting, whatever isBatch held when the counts
						// came back.
						isBatch = "p";// 批量签收
						updateSignInForGps(false);// 批量签收gps
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * gps签收
	 * 
	 * @param isCjGgs
	 *            是否用采集的gps
	 */
	private void updateSignInForGps(boolean isCjGgs) {

		// A stored "0" for either coordinate means no position fix: show a toast, broadcast
		// gps_location and send nothing.
		if (SharedPreferencesUtils.getLat(context).equals("0")
				|| SharedPreferencesUtils.getLng(context).equals("0")) {
			Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
			context.sendBroadcast(new Intent("gps_location"));// gps定位

			return;
		}

		JSONObject jsonRequest = new JSONObject();
		try {
			// trackingBillId--运单id,
			jsonRequest.put("trackingBillId", order.getOrderId());
			jsonRequest.put("signType", QUANE);
			jsonRequest.put("signMethod", "GPS");// 签收名称标志
			jsonRequest.put("isBatch", isBatch);// 单签还是批签

			jsonRequest.put("lat", SharedPreferencesUtils.getLat(context));
			jsonRequest.put("lng", SharedPreferencesUtils.getLng(context));
			// true comes only from the cjGps success path and sends strfg 0; false sends the
			// distance left in dictance by signByGps.
			if (isCjGgs) {
				jsonRequest.put("strfg", 0);
			} else {
				jsonRequest.put("strfg", dictance);// 手机当前坐标经纬度与任务单地址经纬度距离
			}
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(context)));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(context));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(context);
		JsonObjectRequest req = new JsonObjectRequest("https://app.service.example:9001/liip/rest/order/updateSignIn", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();// 取消对话框
						Log.i("GPS签收", response.toString());
						try {
							boolean success = response.getBoolean("success");
							// On success, show a toast and broadcast update_dd_list so the order
							// list refreshes; on failure, show the server's errorMessages.
							if (success) {
								Toast.makeText(context, "签收成功", Toast.LENGTH_SHORT).show();
								context.sendBroadcast(new Intent("update_dd_list"));// 刷新订单
							} else {
								Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("GPS签收", error.toString());
						progressDialog.cancel();// 取消对话框
					}
				});
		// The progress dialog appears only once the request is queued, so it stays hidden when
		// offline.
		if (Utils.isOnline(context)) {
			requestQueue.add(req);
			progressDialog.show();// 显示进度条

		} else {
			Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 弹出与网点距离的提示框
	 * 
	 * @param dictance
	 */
	private void showDistanceDialog(float dictance) {
		// The float is shown as is, for example "1800.0" metres. Confirming posts the current
		// position through cjGps.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您离最近的签收地点距离过远，大约还差" + dictance + "米，确认采集签收信息").setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						cjGps();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * 没有GPS的提示框
	 */
	private void showNoGpsDialog() {
		// Confirming collects the current position. dictance then still holds whatever signByGps
		// last measured, or 0.0 if it never measured one.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("此网点需要采集，请确认是否在网点附近？").setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						cjGps();// 采集gps
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * 采集经纬度
	 */
	private void cjGps() {

		// Same no-fix guard as updateSignInForGps: no request is built without a stored position.
		if (SharedPreferencesUtils.getLat(context).equals("0")
				|| SharedPreferencesUtils.getLng(context).equals("0")) {
			Toast.makeText(context, "没有定位到当前经纬坐标，请检查手机GPS及网络状况！", Toast.LENGTH_SHORT).show();
			context.sendBroadcast(new Intent("gps_location"));// gps定位
			return;
		}
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("trackingBillId", order.getOrderId());// 运单id
			jsonRequest.put("addr", order.getCustomerAddr());// 地址
			jsonRequest.put("lat", SharedPreferencesUtils.getLat(context));// 纬度
			jsonRequest.put("lng", SharedPreferencesUtils.getLng(context));// 经度
			jsonRequest.put("strfg", dictance);// 手机当前坐标经纬度与任务单地址经纬度距离
			jsonRequest.put("loginContext", new JSONObject(SharedPreferencesUtils.getLoginContext(context)));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(context));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(context);
		JsonObjectRequest req = new JsonObjectRequest("https://app.service.example:9001/liip/rest/order/cjGps", jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.cancel();// 取消进度条
						Log.i("采集gps信息", response.toString());

						try {
							boolean success = response.getBoolean("success");
							if (success) {// 请求成功
								String result = response.getString("result");
								// Only result "1" counts as collected. It is followed by
								// updateSignInForGps(true), which checks the position again and
								// posts updateSignIn with strfg 0 and the current isBatch.
								if (result.equals("1")) {
									Toast.makeText(context, "采集信息成功！", Toast.LENGTH_SHORT).show();
									updateSignInForGps(true);// 用户采集的gps更新签收信息
								} else {
									Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("采集gps信息", error.toString());
						// The progress dialog is cancelled on error too, so it never stays on
						// screen after a failed request.
						progressDialog.cancel();
					}
				});
		if (Utils.isOnline(context)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Written only by the signByGps loop and read by updateSignInForGps and cjGps; it stays 0.0f
	 * until a distance is measured.
	 */
	private float dictance;// 手机当前位置距离最近的gps签收地址

}
