/*
 * Lets a driver file an exception remark against the delivery order passed in the launching
 * intent. On start it loads exception types and their reasons from the server. The user picks a
 * type, then a reason, and that reason decides whether a reschedule date, a time slot, or a
 * serial-number-plus-photos section is shown. The indexes selType and selReason into listAbnoraml
 * are shared state read by the click handlers, validation and both submit paths. Reasons flagged
 * PX need a proximity check and then a multipart upload on a background task; other reasons post
 * JSON through Volley and, if photos were taken, follow with a second multipart photo upload.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.pickerview.TimePickerView;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.FastJsonUtil;
import com.galdarix.liip.driver.common.FileUtils;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.PermissionUtil;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.ToastUtil;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.http.HttpUrl;
import com.galdarix.liip.driver.http.LoadingCallback;
import com.galdarix.liip.driver.http.RrsHttp;
import com.galdarix.liip.driver.http.UpLoad;
import com.galdarix.liip.driver.img.GlideEngine;
import com.galdarix.liip.driver.model.AbnormalInfo;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.view.AbnormalSuccessDialog;
import com.galdarix.liip.driver.view.ScanCodeDialog;
import com.galdarix.liip.driver.view.YTLPDialog;
import com.galdarix.liip.driver.widget.imgshow.ImageInfo;
import com.galdarix.liip.driver.widget.imgshow.ImageShowListener;
import com.galdarix.liip.driver.widget.imgshow.ImageShowView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalRemarksActivity extends MyBaseActivity implements View.OnClickListener {

  private ImageButton back_btn;
  private TextView orderno_tv;
  private TextView type_tv;
  private TextView reason_tv;
  private TextView cancel_btn;
  private TextView ok_btn;
  private OrderDetailsListModel order;
  private LinearLayout dateLayout, timeLayout;
  private TextView date_tv;
  private TextView time1_tv;
  private TextView time2_tv;
  private TimePickerView datePicker, timePicker1, timePicker2;// 日期和时间
  ImageShowView layoutShow;
  /**
   * Media returned by the camera picker; passed back as the preselection on the next capture,
   * replaced wholesale in onActivityResult, and trimmed when a thumbnail is deleted.
   */
  List<LocalMedia> selectList = new ArrayList<>();
  /**
   * Exception types with their nested reasons, filled asynchronously by getList; while it is empty
   * the type picker and the OK button return without doing anything.
   */
  List<AbnormalInfo> listAbnoraml = new ArrayList<>();
  /**
   * Index into listAbnoraml for the chosen type; -1 means nothing chosen yet.
   */
  int selType = -1;
  /**
   * Index into the chosen type's detail list; reset to -1 whenever the type changes, so a reason
   * index from one type is never used against another type's list.
   */
  int selReason = -1;
  private ProgressDialog progressDialog;
  private EditText search_edit;
  private ImageButton order_scan_btn;
  private LinearLayout scanLayout;
  ScanCodeDialog scanCodeDialog;
  private TextView lp_tv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_abnormal_remarks);
    // The order is dereferenced without a null check in initView and getList, so the launching
    // intent must carry it under the "order" key.
    this.order = (OrderDetailsListModel)this.getIntent().getSerializableExtra("order");
    // One non-cancelable dialog is shared by the JSON submit and the PX upload; each path cancels
    // it in its own callback.
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setCancelable(false);
    initDatePicker();
    initTimePicker1();
    initTimePicker2();
    initView();
    // Runs last because it needs the order read above; the response arrives later and fills
    // listAbnoraml.
    getList();
  }

  /**
   * 时间选择器
   */
  private void initDatePicker() {// 时间选择器
    // 控制时间范围
    Calendar calendar = Calendar.getInstance();
    // currentTime is set to today's year, month and day and becomes the lower bound of the range,
    // so past dates cannot be picked.
    Calendar currentTime = Calendar.getInstance();
    currentTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE));
    Calendar endDate = Calendar.getInstance();
    // Upper bound of the selectable reschedule range.
    endDate.set(2039, Calendar.DECEMBER, 31);
    datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        // The yyyy-MM-dd text written here is what updateSignIn sends as delaydate and what the OK
        // check tests for emptiness.
        date_tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));//这里回调过来的v,就是show()方法里面所添加的  View v 这个参数
      }
    }).setType(new boolean[]{true, true, true, false, false, false})//年,月,日,时,分,秒 的显示与否
      .setLabel("年", "月", "日", "", "", "")
      .isCenterLabel(false)
      .setDividerColor(Color.DKGRAY)
      .setContentSize(21)
      .setDate(calendar)
      .setRangDate(currentTime, endDate)
      .setBackgroundId(0xFFFFFF)
      .setDecorView(null)
      .build();
  }

  /**
   * Builds an hour-and-minute-only picker that writes HH:mm text into time1_tv.
   */
  private void initTimePicker1() {// 时间选择器
    timePicker1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        time1_tv.setText(new SimpleDateFormat("HH:mm").format(date));//这里回调过来的v,就是show()方法里面所添加的  View v 这个参数
      }
    }).setType(new boolean[]{false, false, false, true, true, false})
      .setLabel("", "", "", "时", "分", "")
      .isCenterLabel(false)
      .setDividerColor(Color.DKGRAY)
      .setContentSize(21)
      .setBackgroundId(0xFFFFFF)
      .setDecorView(null)
      .build();
  }

  /**
   * Same as the first time picker, but writes into time2_tv.
   */
  private void initTimePicker2() {// 时间选择器
    timePicker2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        time2_tv.setText(new SimpleDateFormat("HH:mm").format(date));//这里回调过来的v,就是show()方法里面所添加的  View v 这个参数
      }
    }).setType(new boolean[]{false, false, false, true, true, false})
      .setLabel("", "", "", "时", "分", "")
      .isCenterLabel(false)
      .setDividerColor(Color.DKGRAY)
      .setContentSize(21)
      .setBackgroundId(0xFFFFFF)
      .setDecorView(null)
      .build();
  }

  private void initView() {
    back_btn = findViewById(R.id.back_btn);
    orderno_tv = findViewById(R.id.chayi_qianshou_orderno_text);
    type_tv = findViewById(R.id.chayi_qianshou_type_text);
    reason_tv = findViewById(R.id.chayi_qianshou_reason_text);
    cancel_btn = findViewById(R.id.cancel_tv);
    ok_btn = findViewById(R.id.ok_tv);
    dateLayout = findViewById(R.id.delaydate_layout);
    date_tv = findViewById(R.id.delaydate_text);
    time1_tv = findViewById(R.id.delaytime1_text);
    time2_tv = findViewById(R.id.delaytime2_text);
    timeLayout = findViewById(R.id.time_layout);
    scanLayout = findViewById(R.id.scan_layout);
    scanLayout.setOnClickListener(this);
    search_edit = findViewById(R.id.order_search_edit);
    order_scan_btn = findViewById(R.id.order_scan_btn);
    lp_tv = findViewById(R.id.lp_text);
    layoutShow = findViewById(R.id.layout_show);
    back_btn.setOnClickListener(this);
    type_tv.setOnClickListener(this);
    reason_tv.setOnClickListener(this);
    cancel_btn.setOnClickListener(this);
    ok_btn.setOnClickListener(this);
    date_tv.setOnClickListener(this);
    time1_tv.setOnClickListener(this);
    time2_tv.setOnClickListener(this);
    lp_tv.setOnClickListener(this);
    order_scan_btn.setOnClickListener(this);
    // Thumbnail callbacks keep selectList in step with the images shown, and open the camera when
    // the add tile is tapped.
    layoutShow.setImageShowListener(new ImageShowListener() {
      @Override
      public void DeleteListener(int position) {
        // Ignores positions outside selectList, so a delete can never remove from an empty or
        // shorter list.
        if (position >= selectList.size() || selectList.isEmpty()) return;
        selectList.remove(position);
      }

      @Override
      public void AddListener() {
        // Camera and storage permissions are requested first, and the picker opens only in
        // onGranted.
        new PermissionUtil(getMActivity()).setCallBack(new PermissionUtil.CallBack() {
          @Override
          public void onGranted() {
            // Opens the camera only, capped at the view's maximum image count, with the current
            // selection passed in; the compressed results come back in onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(getMActivity())
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(layoutShow.getMax())
                .selectionMedia(selectList)
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
          }
        }).showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE);
      }
    });
    // The order type string picks the icon beside the order number: 1, 2, 3 and 9 share one icon,
    // 4 and 8 another, 6 its own, and 5 and 7 a fourth; any other value leaves no icon.
    orderno_tv.setText(order.getBstkd());
    // 按订单类型显示单号图标
    if ("1".equals(order.getOrderType())
        || "2".equals(order.getOrderType())
        || "3".equals(order.getOrderType())
        || "9".equals(order.getOrderType())) {
      orderno_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wu, 0, 0, 0);
    } else if ("4".equals(order.getOrderType())
        || "8".equals(order.getOrderType())) {
      orderno_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qu, 0, 0, 0);
    } else if ("6".equals(order.getOrderType())) {
      orderno_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.bang, 0, 0, 0);
    } else if ("7".equals(order.getOrderType())
        || "5".equals(order.getOrderType())) {
      orderno_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lan, 0, 0, 0);
    }
  }

  @Override
  public void onClick(View v) {
    // Only the scan button case uses this intent.
    Intent intent = new Intent();
    switch (v.getId()) {
    case R.id.back_btn:
      finish();
      break;
    case R.id.chayi_qianshou_type_text:
      // Before getList has filled the list, tapping the type field does nothing.
      if (listAbnoraml == null || listAbnoraml.isEmpty()) return;
      String[] stringItems = new String[listAbnoraml.size()];
      for (int i = 0; i < listAbnoraml.size(); i++) {
        stringItems[i] = listAbnoraml.get(i).getName();
      }
      new XPopup.Builder(getMActivity())
          .asCenterList("请选择", stringItems, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
              // Re-picking the same type keeps the current reason; picking a different type clears
              // the reason label and index, because the reason list depends on the type.
              if (selType != position) {
                selType = position;
                type_tv.setText(text);
                reason_tv.setText("请选择");
                selReason = -1;
              }
            }
          }).show();
      break;
    case R.id.chayi_qianshou_reason_text:
      if (selType < 0) {
        ToastUtil.show("请先选择类型");
        return;
      }
      if (listAbnoraml == null || listAbnoraml.isEmpty()) return;
      // Final so the selection callback below can read the reason codes and flags of the list that
      // was shown.
      final List<AbnormalInfo.DetailListBean> list = listAbnoraml.get(selType).getDetailList();
      String[] stringItems1 = new String[list.size()];
      for (int i = 0; i < list.size(); i++) {
        stringItems1[i] = list.get(i).getName();
      }
      new XPopup.Builder(getMActivity()).asCenterList("请选择", stringItems1, new OnSelectListener() {
        @Override
        public void onSelect(int position, String text) {
          if (selReason != position) {
            reason_tv.setText(text);
            selReason = position;
            // Reason code DRWSH.KUYQ.0001 shows the date section and, for orders whose LP flag is
            // "LP", the time-slot selector; DRWSH.WLYW.0001 shows only the date section; any other
            // code hides the date section.
            if (list.get(position).getCode().equals("DRWSH.KUYQ.0001")) {
              dateLayout.setVisibility(View.VISIBLE);
              if ("LP".equals(order.getLpFlag())) {
                lp_tv.setVisibility(View.VISIBLE);
              } else {
                lp_tv.setVisibility(View.GONE);
              }
            } else if (list.get(position).getCode().equals("DRWSH.WLYW.0001")) {
              dateLayout.setVisibility(View.VISIBLE);
            } else {
              dateLayout.setVisibility(View.GONE);
            }
            // A PX-flagged reason reveals the serial-number scan section and pops the scan hint
            // dialog unless the stored no-alert preference is set.
            if ("PX".equals(list.get(selReason).getFlag())) {
              scanLayout.setVisibility(View.VISIBLE);
              if (!SharedPreferencesUtils.getNoAlert(getApplicationContext())) {
                scanCodeDialog = new ScanCodeDialog(AbnormalRemarksActivity.this, R.style.dialog);
                scanCodeDialog.show();
              }
            } else {
              scanLayout.setVisibility(View.GONE);
            }
          }
        }
      }).show();
      break;
    case R.id.cancel_tv:
      finish();
      break;
    // Checks run in this order: types loaded, type chosen, reason chosen, date and slot for the
    // two reschedule codes, then the PX requirements; each failure shows a message and stops.
    case R.id.ok_tv:// 点击确定
      if (listAbnoraml == null || listAbnoraml.isEmpty()) return;
      if (selType < 0) {
        ToastUtil.show("请先选择类型");
        return;
      }
      if (selReason < 0) {
        ToastUtil.show("请选择原因");
        return;
      }
      if (listAbnoraml.get(selType).getDetailList().get(selReason).getCode().equals("DRWSH.KUYQ.0001")
          || listAbnoraml.get(selType).getDetailList().get(selReason).getCode().equals("DRWSH.WLYW.0001")) {// 需要改约日期的原因
        if (date_tv.getText().toString().length() == 0) {
          Toast.makeText(getApplicationContext(), "请选择改约日期", Toast.LENGTH_SHORT).show();
          return;
        }
        // The slot is required only for LP orders; for other orders the date alone is enough.
        if ("LP".equals(order.getLpFlag()) && lp_tv.getText().toString().length() == 0) {
          Toast.makeText(getApplicationContext(), "请选择改约时间", Toast.LENGTH_SHORT).show();
          return;
        }
      }
      if ("PX".equals(listAbnoraml.get(selType).getDetailList().get(selReason).getFlag())) {// 配件退单前端止住 输入单号，并且至少上传三张图片 才能提交。
        if (search_edit.getText().toString().length() == 0) {
          Toast.makeText(getApplicationContext(), "请输入SN码或点击右侧扫码", Toast.LENGTH_SHORT).show();
          return;
        }
        // Counts the images held by the thumbnail view, so two photos are rejected and three pass.
        if (layoutShow.getListImg().size() < 3) {
          Toast.makeText(getApplicationContext(), "最少上传三张图片", Toast.LENGTH_SHORT).show();
          return;
        }
        // Finds a pickup point within 1500 m of the stored current location: kunnrGPS points are
        // scanned first in list order, and the first one within range supplies resourceCode. If
        // kunnrGPS points sit 1200 m and 800 m away in that order, the first is taken because the
        // loop breaks at the first match.
        String resourceCode = "";
        for (int i = 0; i < order.getKunnrGPS().size(); i++) {
          LatLng latLng = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(AbnormalRemarksActivity.this)), Double.parseDouble(SharedPreferencesUtils.getLng(AbnormalRemarksActivity.this)));
          LatLng latLng1 = new LatLng(Double.parseDouble(order.getKunnrGPS().get(i).get("latitude")), Double.parseDouble(order.getKunnrGPS().get(i).get("longitude")));
          // The result is a straight-line distance in metres, compared against 1500 below.
          float distanceReal = AMapUtils.calculateLineDistance(latLng, latLng1);
          if (distanceReal <= 1500) {
            resourceCode = order.getKunnrGPS().get(i).get("resourceCode");
            break;
          }
        }
        // customerGPS points are tried only when no kunnrGPS point was in range.
        if (TextUtils.isEmpty(resourceCode)) {
          for (int i = 0; i < order.getCustomerGPS().size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(SharedPreferencesUtils.getLat(AbnormalRemarksActivity.this)), Double.parseDouble(SharedPreferencesUtils.getLng(AbnormalRemarksActivity.this)));
            LatLng latLng1 = new LatLng(Double.parseDouble(order.getCustomerGPS().get(i).get("latitude")), Double.parseDouble(order.getCustomerGPS().get(i).get("longitude")));
            float distanceReal = AMapUtils.calculateLineDistance(latLng, latLng1);
            if (distanceReal <= 1500) {
              resourceCode = order.getCustomerGPS().get(i).get("resourceCode");
              break;
            }
          }
        }
        // With no point in range, a notice dialog is shown and nothing is submitted.
        if (TextUtils.isEmpty(resourceCode)) {
          AbnormalSuccessDialog dialog = new AbnormalSuccessDialog(AbnormalRemarksActivity.this, "司机您好，您的当前位置距离提货点超过1.5千米无法操作异常备注上报", R.style.dialog);
          dialog.show();
          return;
        }
        // PX reasons go through the multipart upload with the matched resourceCode; every other
        // reason goes through the JSON post.
        updateSignIn2(resourceCode);
      } else {// 上传其他类型
        updateSignIn();
      }
      break;

    case R.id.delaydate_text:
      datePicker.show();
      break;
    case R.id.delaytime1_text:
      timePicker1.show();
      break;
    case R.id.delaytime2_text:
      timePicker2.show();
      break;
    case R.id.lp_text:
      showYTLPDialog();
      break;
    case R.id.order_scan_btn:// 调用摄像头扫码
      intent.setClass(this, ScanActivity.class);
      // Request code 1000 is matched in onActivityResult, which puts the scanned code into
      // search_edit.
      startActivityForResult(intent, 1000);
      break;
    }
  }

  /**
   * Chosen slot for LP orders: 0 for morning, 1 for afternoon. It starts at 0, so the morning
   * window is sent if the slot dialog is never confirmed.
   */
  private int lpFlag = 0;

  /**
   * doConfirm stores whatever flag the dialog returns; only 0 and 1 change the label.
   */
  private void showYTLPDialog() {
    YTLPDialog ytlpDialog = new YTLPDialog(this, R.style.dialog);
    ytlpDialog.show();
    ytlpDialog.setClicklistener(new YTLPDialog.ClickListenerInterface() {
      @Override
      public void doConfirm(int flag) {
        lpFlag = flag;
        switch (flag) {
        case 0:
          lp_tv.setText("上午9:00-14:00");
          break;
        case 1:
          lp_tv.setText("下午14:00-18:00");
          break;
        }
      }
    });
  }

  /**
   * Builds the remark as JSON and posts it with Volley. On success it either hands the photos to
   * upload, which finishes the screen, or finishes the screen itself.
   */
  private void updateSignIn() {
    JSONObject jsonRequest = new JSONObject();
    try {
      jsonRequest.put("tracking_bill_id", order.getTrackingBillId());
      jsonRequest.put("orderNo", order.getBstkd());
      jsonRequest.put("reasonType", listAbnoraml.get(selType).getCode());
      jsonRequest.put("reasonUUID", listAbnoraml.get(selType).getDetailList().get(selReason).getCode());
      // Sent as an empty string when no date was picked, which is allowed for reasons without a
      // reschedule date.
      jsonRequest.put("delaydate", date_tv.getText().toString());
      // LP orders get the morning or afternoon window chosen by lpFlag; every other order gets the
      // whole day from 00:00:00 to 23:59:59.
      if ("LP".equals(order.getLpFlag())) {
        if (lpFlag == 0) {
          jsonRequest.put("delaydate1", "08:00:00");
          jsonRequest.put("delaydate2", "14:00:00");
        } else {
          jsonRequest.put("delaydate1", "14:00:00");
          jsonRequest.put("delaydate2", "22:00:00");
        }
      } else {
        jsonRequest.put("delaydate1", "00:00:00");
        jsonRequest.put("delaydate2", "23:59:59");
      }
      jsonRequest.put("accountId", SharedPreferencesUtils.getUserId(this));
      jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
      // add3 carries the stored phone number and add4 is sent empty.
      jsonRequest.put("add3", SharedPreferencesUtils.getPhoneNum(getApplicationContext()));
      jsonRequest.put("add4", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // 日志中不输出 token
    try {
      // Logs a copy, so removing the token from it leaves the body that is sent untouched.
      JSONObject logRequest = new JSONObject(jsonRequest.toString());
      logRequest.remove("token");
      LogUtils.d("jsonRequest", logRequest.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestQueue mQueue = VolleyUtil.getInstance(this);
    JsonObjectRequest updateSignInRequest =
        new JsonObjectRequest("https://app.logistics.example/liip/rest/secondary/order/saveOrderPostPhone", jsonRequest,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                progressDialog.cancel();
                LogUtils.i("差异备注", response.toString());
                try {
                  JSONObject object = response;
                  // Any photos in the thumbnail view trigger the second upload, which shows the
                  // result and closes the screen; with no photos the success message, refresh
                  // broadcast and finish happen here. A false success flag shows errorMessages and
                  // keeps the screen open for retry.
                  if (object.getBoolean("success")) {
                    if (!layoutShow.getListImg().isEmpty())
                      upload(layoutShow.getListImg());
                    else {
                      Toast.makeText(getApplicationContext(), object.getString("successMessage"), Toast.LENGTH_SHORT).show();
                      sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
                      finish();
                    }
                  } else Toast.makeText(getApplicationContext(), object.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            progressDialog.cancel();
            LogUtils.e("差异备注", error.toString());
            // 超时提示，由用户确认后再次提交
            if (error.toString().contains("TimeoutError")) {
              Toast.makeText(getApplicationContext(), "网络超时，请确认后重试", Toast.LENGTH_SHORT).show();
            }
          }
        });
    // Nothing is queued while offline, and the progress dialog appears only once the request has
    // been queued.
    if (Utils.isOnline(this)) {
      mQueue.add(updateSignInRequest);
      progressDialog.show();
    } else {
      Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds the multipart form for PX reasons. ab1 is a fixed code, ab2 is the chosen reason code,
   * and each image is added under the same "file" key.
   */
  private void updateSignIn2(String resourceCode) {
    UpLoad.UploadParam uploadParam = new UpLoad.UploadParam();
    uploadParam.putStr("accountId", SharedPreferencesUtils.getUserId(this));
    uploadParam.putStr("trackingBillId", order.getTrackingBillId() + "");
    uploadParam.putStr("bstkd", order.getBstkd());
    uploadParam.putStr("ab1", "MGRP.PXYCSB.0000");
    uploadParam.putStr("ab2", listAbnoraml.get(selType).getDetailList().get(selReason).getCode());
    uploadParam.putStr("snNo", search_edit.getText().toString());
    uploadParam.putStr("resourceCode", resourceCode);
    for (int i = 0; i < layoutShow.getListImg().size(); i++) {
      ImageInfo imageInfo = layoutShow.getListImg().get(i);
      // Prefers the watermarked copy of an image when one exists, otherwise the original path;
      // upload below uses the same rule.
      String path = TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath();
      byte[] bytes = FileUtils.getBytes(path);
      uploadParam.putImg("file", bytes);
    }
    new UploadImgTask2().execute(uploadParam);
  }

  /**
   * Shows the shared dialog, runs the multipart post off the UI thread, then parses the reply on
   * the UI thread.
   */
  private class UploadImgTask2 extends AsyncTask<UpLoad.UploadParam, Void, String> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
    }

    @Override
    protected String doInBackground(UpLoad.UploadParam... params) {
      // On any exception the empty result reaches onPostExecute, where parsing fails and the
      // exception message is shown as a toast.
      String res = "";
      try {
        res = UpLoad.upload("https://app.logistics.example/liip/rest/secondary/meta/uploadAbnormalInfo", params[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return res;
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      progressDialog.cancel();
      LogUtils.i("上传", s);
      try {
        final JSONObject object = new JSONObject(s);
        if (object.getBoolean("success")) {
          // Success needs both the outer success flag and result.flag equal to 1; otherwise
          // result.message or errorMessages is shown and the screen stays open.
          if (object.getJSONObject("result").getInt("flag") == 1) {
            Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
            // The message joins the shown order number with the chosen type's name, and the screen
            // finishes only when this dialog is dismissed.
            AbnormalSuccessDialog successDialog =
                new AbnormalSuccessDialog(AbnormalRemarksActivity.this, "提单" + orderno_tv.getText().toString() + listAbnoraml.get(selType).getName() + "成功!", R.style.dialog);
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                finish();
              }
            });
            successDialog.show();
          } else
            Toast.makeText(getApplicationContext(), object.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
        } else
          Toast.makeText(getApplicationContext(), object.getString("errorMessages"), Toast.LENGTH_SHORT).show();
      } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    switch (requestCode) {
    // A cancelled capture changes nothing; a completed one replaces both selectList and the images
    // shown.
    case PictureConfig.CHOOSE_REQUEST:
      if (resultCode != RESULT_OK) break;
      selectList = PictureSelector.obtainMultipleResult(data);
      List<ImageInfo> listImg = new ArrayList<>();
      for (LocalMedia localMedia : selectList) {
        ImageInfo imageInfo = new ImageInfo();
        // Uses the compressed path, which the picker produces because compress(true) was
        // requested.
        imageInfo.setPath(localMedia.getCompressPath());
        imageInfo.setFlag(localMedia.getCompressPath());
        imageInfo.setState(1);      //    设置1代表要加水印
        listImg.add(imageInfo);
      }
      // Caption lines passed with the images: user name, car number, GPS location and the current
      // device time.
      String beijingTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      List<String> listInfo = new ArrayList<>();
      listInfo.add(SharedPreferencesUtils.getUserName(getApplicationContext()));
      listInfo.add(SharedPreferencesUtils.getCarNo(getApplicationContext()));
      listInfo.add(SharedPreferencesUtils.getGpsLocation(getApplicationContext()));
      listInfo.add(beijingTime);
      layoutShow.Update(listImg, listInfo);
      break;
    case 1000:// 调用二维码返回
      // Only the scanner's own result code fills the field; any other result leaves it unchanged.
      if (resultCode == ScanActivity.RESULT_SCAN) {
        Bundle bundle = data.getExtras();
        search_edit.setText(bundle.getString("barCode"));
      }
      break;
    }
  }

  // 上传差异返调图片
  private void upload(List<ImageInfo> listImg) {
    // Sends the photos as a second request after the JSON remark succeeded, tagged with order flag
    // "7" for the same tracking bill and order number.
    List<FileBinary> files = new ArrayList<>();
    for (ImageInfo imageInfo : listImg) {
      String path = TextUtils.isEmpty(imageInfo.getWaterPath()) ? imageInfo.getPath() : imageInfo.getWaterPath();
      files.add(new FileBinary(new File(path)));
    }
    final FormBody body = FormBody.newBuilder()
        .param("accountId", SharedPreferencesUtils.getUserId(getApplicationContext()))
        .param("trackingBillId", order.getTrackingBillId() + "")
        .param("orderFlag", "7")
        .param("bstkd", order.getBstkd())
        .binaries("file", files)
        .build();
    Kalle.post(HttpUrl.getUrl("/rest/secondary/meta/updateServiceItem4Common"))
        .body(body)
        .perform(new LoadingCallback<String>(getMActivity(), false) {
          @Override
          public void onResponse(SimpleResponse<String, String> response) {
            // Success shows a message, broadcasts the refresh intent and closes the screen;
            // failure shows the failure text and stays.
            if (response.isSucceed()) {
              Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
              sendBroadcast(new Intent("com.galdarix.rrs.liip.driver.refresh"));
              AbnormalRemarksActivity.this.finish();
            } else {
              Toast.makeText(getApplicationContext(), response.failed(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * Requests the type-and-reason list for this order's number with the stored token and account
   * id.
   */
  private void getList() {
    new RrsHttp("https://app.logistics.example/liip/rest/secondary/meta/getForwardExceptionRemarkList")
        .setTag(tag)
        .addParam("token", SharedPreferencesUtils.getToken(getMActivity()))
        .addParam("accountId", SharedPreferencesUtils.getUserId(getMActivity()))
        .addParam("bstkd", order.getBstkd())
        .body()
        .perform(new LoadingCallback<String>(getMActivity()) {
          @Override
          public void onResponse(SimpleResponse<String, String> response) {
            if (response.isSucceed()) {
              // Replaces the whole list; on failure the list stays as it was, empty on first load,
              // so the type picker stays inert.
              listAbnoraml = FastJsonUtil.toList(response.succeed(), AbnormalInfo.class);
            } else {
              ToastUtil.show(response.failed());
            }
          }
        });
  }
}
