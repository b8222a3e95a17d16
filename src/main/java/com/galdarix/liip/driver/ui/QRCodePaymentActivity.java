/*
 * Shows a QR code that a customer scans to pay for one order, and confirms the payment with the
 * server. onCreate reads the order and payment extras, fills the views, registers a broadcast
 * receiver and posts a request for a trade URL. A successful reply stores requestNo and turns the
 * returned URL into a 600x600 QR bitmap, which handler message 4 puts on screen. The stored
 * requestNo is then sent by both the status query and the cancel request, so both depend on the
 * first request having succeeded. Payment is confirmed either by the success button or by a push
 * broadcast whose bstkd matches this order; both run the same status query, which opens the
 * success screen when flag is "1". The middle layout can be saved as a JPEG or shared as an image
 * to WeChat through ShareSDK.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.common.LogUtils;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.OrderDetailsListModel;
import com.galdarix.liip.driver.model.PaymentModel;
import com.galdarix.liip.driver.parse.Gson2Json;
import com.galdarix.liip.driver.view.CommonDialog;
import com.galdarix.liip.driver.view.OneCommitDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码展示收款码支付页面
 */
public class QRCodePaymentActivity extends MyBaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Comes from the "order" intent extra. Its bstkd goes into the trade request, the saved file
     * names and the match against push messages.
     */
    private OrderDetailsListModel order; //传入的订单信息
    /**
     * Comes from the "payment" extra. initView and the trade request read it with no null check,
     * so the activity needs both extras to start.
     */
    private PaymentModel paymentModel; //传入的支付信息
    private ImageView qrcode_img; //二维码图片
    private TextView price_tv; //价格
    private TextView pay_type_tv; //支付类型汉字
    private Button save_pic_btn; //保存图片按钮
    private TextView pay_for_another_tv; //替别人付款
    private ProgressDialog mProgressDialog; //状态提示窗
    private Button qrcode_pay_success_btn; //付款成功按钮
    /**
     * savePic compresses this layout's drawing cache, so the saved or shared image is the layout
     * as drawn (price, label and code), not the raw QR bitmap.
     */
    private LinearLayout qrcode_pay_mid_layout; //用来生成图片的布局
    private LinearLayout qrcode_pay_share_layout; //分享的layout
    /**
     * Set only when the trade-URL reply has an sFlag other than "0". Until then it is null, and
     * org.json's put with a null value leaves the key out of the status and cancel requests.
     */
    private String requestNo; //支付平台提交单据号
    private ImageButton back_btn;
    private TextView cancel_pay_tv;//取消支付
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private MessageReceiver mMessageReceiver;//扫码后收到服务器推送
    /**
     * Written inside a runnable on mHandler and read by handler case 4. Both handlers are built on
     * the main thread, so the write and the read never overlap.
     */
    private Bitmap qrcode_bitmap; //用来生成图片的bitmap

    /**
     * Size in pixels of the encoded matrix and bitmap; the pixel array holds 600 * 600 = 360000
     * ints.
     */
    private static int QR_WIDTH = 600;
    private static int QR_HEIGHT = 600;
    /**
     * Both paths are built once when the class loads. Saved pictures go to IMAGEPATH; the share
     * file goes to CACHEPATH, and shareToWeChat rebuilds that same name.
     */
    private static String IMAGEPATH = Environment.getExternalStorageDirectory()+"/ERCI/IMAGE/";
    private static String CACHEPATH = Environment.getExternalStorageDirectory()+"/ERCI/CACHE/";
    /**
     * Created in a field initialiser on the main thread, so every runnable posted here runs on the
     * UI thread after the current message has finished.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setContentView because initView, called next, reads
        // paymentModel to fill the price and label.
        order = (OrderDetailsListModel)getIntent().getSerializableExtra("order");
        paymentModel = (PaymentModel) getIntent().getSerializableExtra("payment");
        setContentView(R.layout.activity_qrcode_payment);
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        initView();
        // Registered before the trade request is sent, so a push that arrives while the QR is
        // shown can trigger the status query.
        registerMessageReceiver();
        // Posting runs the request on a later main-loop turn, after onCreate has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The address from Utils.getNetIp is sent as payerIP.
                getTradeURLInfo(Utils.getNetIp());
            }
        });
    }

    private void initView() {
        back_btn =  (ImageButton)findViewById(R.id.back_btn);
        qrcode_img = (ImageView)findViewById(R.id.qrcode_pay_img);
        price_tv = (TextView)findViewById(R.id.qrcode_price_tv);
        pay_type_tv = (TextView)findViewById(R.id.qrcode_pay_type_tv);
        save_pic_btn = (Button)findViewById(R.id.qrcode_pay_save_pic_btn);
        pay_for_another_tv = (TextView)findViewById(R.id.qrcode_pay_for_another_tv);
        qrcode_pay_mid_layout = (LinearLayout)findViewById(R.id.qrcode_pay_mid_layout);
        qrcode_pay_share_layout = (LinearLayout)findViewById(R.id.qrcode_pay_share_layout);
        qrcode_pay_success_btn = (Button)findViewById(R.id.qrcode_pay_success_btn);
        cancel_pay_tv = (TextView)findViewById(R.id.cancel_pay_tv);

        back_btn.setOnClickListener(this);
        save_pic_btn.setOnClickListener(this);
        pay_for_another_tv.setOnClickListener(this);
        qrcode_pay_success_btn.setOnClickListener(this);
        cancel_pay_tv.setOnClickListener(this);


        // Shows the amount after a yuan sign. A paymentType of "WECHAT" picks the WeChat label;
        // any other value, null included, picks the Alipay label.
        price_tv.setText("￥"+paymentModel.getAmount());
        if("WECHAT".equals(paymentModel.getPaymentType())){
            pay_type_tv.setText("微信扫一扫，向我付款");
        }else{
            pay_type_tv.setText("支付宝扫一扫，向我付款");
        }

        // The relative compound-drawable setter exists from API 17. Older versions take a Drawable
        // object instead of a resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pay_type_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.wnqdz, 0, 0, 0);
        }else{
            Drawable drawable = getResources().getDrawable(R.mipmap.wnqdz);
            pay_type_tv.setCompoundDrawables(drawable,null,null,null);
        }

    }

    /**
     * 日志输出用，隐去token
     */
    private static String maskToken(JSONObject jsonObject) {
        // Masks a copy parsed from the string form, so the request object still carries the real
        // token. If parsing fails, an empty string is returned and the log line shows nothing.
        try {
            JSONObject copy = new JSONObject(jsonObject.toString());
            if (copy.has("token")) {
                copy.put("token", "***");
            }
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Builds the body from stored credentials and device id, the order's ids and the payment
     * channel, then posts it. If success is false, errorMessages is shown as a toast. If sFlag is
     * "0", the server message appears in a blocking dialog whose confirm closes the screen.
     * Otherwise requestNo is kept and the returnUrl is encoded as a QR code. Only onCreate calls
     * this, so a failed or offline attempt leaves no code on screen until the screen is opened
     * again.
     */
    private void getTradeURLInfo(String ip) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(QRCodePaymentActivity.this));
            jsonObject.put("system", "Android");
            jsonObject.put("deviceUUId", SharedPreferencesUtils.getIMEI(QRCodePaymentActivity.this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(QRCodePaymentActivity.this));
            jsonObject.put("telNo", SharedPreferencesUtils.getPhoneNum(QRCodePaymentActivity.this));
            jsonObject.put("payerIP", ip);
            // String concatenation sends the tracking id as a JSON string, whatever its type in
            // the model.
            jsonObject.put("trackingBillId", order.getTrackingBillId()+"");
            jsonObject.put("bstkd", order.getBstkd()); //上游订单号
            jsonObject.put("paymentType", paymentModel.getPaymentType()); //支付渠道

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("获取二维码连接接口", maskToken(jsonObject));

        RequestQueue mQueue = VolleyUtil.getInstance(QRCodePaymentActivity.this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.example/liip/rest/secondary/kjt/getTradeURLInfo",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both listeners run on the main thread. They close the progress dialog
                        // first, so it never stays up after a reply.
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.cancel();
                        }
                        LogUtils.i("获取二维码连接接口", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                // The dialog is not cancelable, so confirming it, which finishes
                                // the activity, is the only way out.
                                if("0".equals(response.getJSONObject("result").getString("sFlag"))){
                                    String message = response.getJSONObject("result").getString("message");
                                    OneCommitDialog dialog = new OneCommitDialog(QRCodePaymentActivity.this,R.style.dialog,message);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            QRCodePaymentActivity.this.finish();
                                        }
                                    });
                                }else {
                                    requestNo = response.getJSONObject("result").getString("requestNo"); //支付平台提交单据号
                                    final String url = response.getJSONObject("result").getString("returnUrl");

                                    /******生成二维码图片******/
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 载入默认Logo
                                            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                                                    R.mipmap.logo);
                                            // createQRImage returns null for an empty URL or an
                                            // encoding failure. Case 4 then sets a null bitmap and
                                            // the image view shows nothing.
                                            qrcode_bitmap = createQRImage(url, logoBitmap, CACHEPATH + order.getBstkd());
                                            handler.sendEmptyMessage(4);
                                        }
                                    });
                                }
                            } else {
                                // A missing errorMessages key throws JSONException, which the
                                // catch below only prints.
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.cancel();
                        }
                        LogUtils.e("获取二维码连接接口", error.toString());
                        // The check matches the class name that appears in a Volley TimeoutError's
                        // string form; any other error gets the generic server message.
                        if (error.toString().contains("TimeoutError")) {
                            Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // When offline, only a toast is shown: nothing is queued and the progress dialog stays
        // hidden.
        if (Utils.isOnline(QRCodePaymentActivity.this)) {
            // Initial timeout of 20000 ms with one retry. Volley adds timeout * 1.0 on a retry, so
            // the second attempt waits 40000 ms, up to about 60 s before the error listener runs.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            mQueue.add(jsonRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content       内容
     * @param logoBitmap    logo图片（未使用）
     * @param filePath      文件路径（未使用）
     * @return 生成的二维码Bitmap，失败时为null
     */
    public Bitmap createQRImage(String content, Bitmap logoBitmap, String filePath) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 1 keeps the quiet zone to one module, instead of QRCodeWriter's default
            // of four, so more of the 600 pixels go to the code.
            hints.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter writer = new QRCodeWriter();

            // 生成二维码矩阵信息
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);

            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixel = new int[QR_WIDTH * QR_HEIGHT];

            // The array is filled row by row at index y * width + x; for example x = 5, y = 2
            // lands at 2 * 600 + 5 = 1205.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Full alpha on both colours keeps the code opaque when the layout is
                        // later compressed to JPEG, which has no alpha.
                        pixel[y * QR_WIDTH + x] = 0xff000000;  // 记录黑块信息
                    } else {
                        pixel[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            Bitmap qrcodeBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            qrcodeBitmap.setPixels(pixel, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            return qrcodeBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.qrcode_pay_save_pic_btn:
                // The file name joins bstkd and payment type; for example, bstkd 123 with WECHAT
                // gives 123WECHAT.jpg in IMAGEPATH.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        savePic(IMAGEPATH,order.getBstkd()+paymentModel.getPaymentType()+".jpg",true);
                        Toast.makeText(QRCodePaymentActivity.this,"图片已经保存至"+IMAGEPATH,Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.qrcode_pay_for_another_tv:
                // The image is saved to CACHEPATH under the same name shareToWeChat reads. Both
                // calls run in one runnable, so the file is written before sharing starts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        savePic(CACHEPATH,order.getBstkd()+paymentModel.getPaymentType()+".jpg",false);
                        shareToWeChat();
                    }
                });
                break;
            case R.id.qrcode_pay_success_btn:
                // A manual check of the payment; it runs the same query a matching push broadcast
                // triggers.
                querySZPaymentStatus();
                break;
            case R.id.cancel_pay_tv:
                // Only confirming sends the cancel request; the cancel button of this dialog does
                // nothing.
                final CommonDialog dialog = new CommonDialog(QRCodePaymentActivity.this,R.style.dialog,"您确定取消交易吗？");
                dialog.show();
                dialog.setCancelable(false);
                dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        cancelCurrentKJTRequest();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                break;
        }
    }


    /**
     * 查询支付结果，适用于微信和支付宝
     */
    private void querySZPaymentStatus() {

        // Sends requestNo with the credentials. A flag of "1" opens PaymentSuccessActivity with
        // the order, the payment model and flag 1, then finishes this screen. Any other flag shows
        // the server message in a dialog whose confirm does nothing, so the QR stays up for
        // another try.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(QRCodePaymentActivity.this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(QRCodePaymentActivity.this));
            jsonObject.put("requestNo",requestNo); //提交单号

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询送装支付状态通过提单号", maskToken(jsonObject));

        RequestQueue mQueue = VolleyUtil.getInstance(QRCodePaymentActivity.this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.example/liip/rest/secondary/kjt/queryTradeStatus",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Unlike the other handlers there is no isShowing check here; cancelling a
                        // dialog that is not showing does nothing.
                        mProgressDialog.cancel();
                        LogUtils.i("查询送装支付状态通过提单号", response.toString());
                        try {
                            if (response.getBoolean("success")) {
                                if(!"1".equals(response.getJSONObject("result").getString("flag"))){
                                    OneCommitDialog dialog = new OneCommitDialog(QRCodePaymentActivity.this,R.style.dialog,
                                            response.getJSONObject("result").getString("message"));
                                    dialog.show();
                                    dialog.setCancelable(false);
                                    dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {

                                        }
                                    });
                                }else {
                                    Intent intent = new Intent(QRCodePaymentActivity.this, PaymentSuccessActivity.class);
                                    intent.putExtra("order",order);
                                    intent.putExtra("paymentModel",paymentModel);
                                    intent.putExtra("flag",1);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure is only logged and the dialog closed; the user sees no
                        // message.
                        Log.e("查询送装支付状态通过提单号", error.toString());
                        mProgressDialog.cancel();
                    }
                });
        // No retry policy is set, so Volley's default applies, with a much shorter timeout than
        // the 20 s used by the other two requests.
        if (Utils.isOnline(QRCodePaymentActivity.this)) {
            mQueue.add(jsonRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消当前交易
     */
    private void cancelCurrentKJTRequest() {

        // Same credential and requestNo body as the status query, posted to the cancel endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(QRCodePaymentActivity.this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(QRCodePaymentActivity.this));
            jsonObject.put("requestNo",requestNo); //提交单号

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("取消操作接口", maskToken(jsonObject));

        RequestQueue mQueue = VolleyUtil.getInstance(QRCodePaymentActivity.this);
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://app.example/liip/rest/secondary/kjt/cancelCurrentKJTRequest",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.cancel();
                        }
                        LogUtils.i("取消操作接口", response.toString());
                        try {
                            if (response.getBoolean("success")) {

                                String flag = response.getJSONObject("result").getString("flag");
                                String message = response.getJSONObject("result").getString("message");

                                // A flag of "1" closes the screen after a toast. Any other flag
                                // leaves the QR visible and shows the server message; this dialog,
                                // unlike the others, stays cancelable.
                                if (flag.equals("1")){
                                    Toast.makeText(QRCodePaymentActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    OneCommitDialog dialog = new OneCommitDialog(QRCodePaymentActivity.this,R.style.dialog,message);
                                    dialog.show();
                                    dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {

                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.cancel();
                        }
                        LogUtils.e("取消操作接口", error.toString());
                        if (error.toString().contains("TimeoutError")) {
                            Toast.makeText(getApplicationContext(), "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        if (Utils.isOnline(QRCodePaymentActivity.this)) {
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            mQueue.add(jsonRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存二维码图片
     * @param url  路径
     * @param bitmapName  保存的字符串名字
     */
    private  void savePic(String url,String bitmapName,boolean flag) {
        // Snapshots the middle layout through its drawing cache and writes it as a JPEG at quality
        // 90 into the given folder, creating the folder when needed. It returns without writing
        // when the cache is null, such as when the layout has no size yet. An IOException is
        // printed and the method goes on to clear the cache.
        File file = null;
        qrcode_pay_mid_layout.setDrawingCacheEnabled(true);
        qrcode_pay_mid_layout.buildDrawingCache();
        Bitmap bitmap = qrcode_pay_mid_layout.getDrawingCache();
        if (null == bitmap) {
            return;
        }
        File dirFile = new File(url);
        if (!dirFile.exists()) {  //如果不存在，那就建立这个文件夹
            dirFile.mkdirs();
        }
        file = new File(url,bitmapName);//将要保存图片的路径
        try {
            if (!file.exists()){
                // An existing file with the same name is overwritten, since FileOutputStream
                // truncates it on open.
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so that gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the cache makes the next buildDrawingCache capture the layout afresh instead of
        // reusing an old snapshot.
        qrcode_pay_mid_layout.destroyDrawingCache();
    }


    /**
     * 分享至微信
     */
    private void shareToWeChat() {
        // Shares the JPEG that the pay-for-another click has just written to CACHEPATH, as an
        // image to the WeChat platform. Results come back through the PlatformActionListener
        // methods below, which pass codes 0 to 3 to handler.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE); // 微信好友、微信朋友圈分享图片
        // This path must match the one the pay_for_another branch of onClick passes to savePic, or
        // no image file is found.
        sp.setImagePath(CACHEPATH+order.getBstkd()+paymentModel.getPaymentType()+".jpg");

        Platform plat = null;
        /**分享到朋友**/
        plat = ShareSDK.getPlatform(Wechat.NAME);    //分享到哪个平台  这里是微信平台
        plat.setPlatformActionListener(this);    //回调监听
        // 执行分享
        plat.share(sp);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
        // Callbacks do not touch views; they pass a message code to handler, which shows the toast
        // on its looper. A platform named Wechat.NAME posts code 1.
        if (plat.getName().equals(Wechat.NAME)) {  //微信好友分享
            handler.sendEmptyMessage(1);
        }else  if (plat.getName().equals(Wechat.NAME)){
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onError(Platform arg0, int action, Throwable t) {
        t.printStackTrace();
        // Code 3 carries the throwable's message in obj; the toast appends it, so a null message
        // shows as "null".
        Message msg =new Message();
        msg.what = 3;
        msg.obj = t.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Code 2 reports a cancelled share.
        handler.sendEmptyMessage(2);
    }

    /**
     * Built on the main thread when the activity is created. Codes 0 to 3 show share toasts and
     * code 4 puts qrcode_bitmap into the image view; other codes do nothing here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(QRCodePaymentActivity.this.getApplicationContext(),"朋友圈分享成功",Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    Toast.makeText(QRCodePaymentActivity.this.getApplicationContext(),"微信分享成功",Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    Toast.makeText(QRCodePaymentActivity.this.getApplicationContext(),"取消分享",Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    Toast.makeText(QRCodePaymentActivity.this.getApplicationContext(),"分享失败" + msg.obj,Toast.LENGTH_LONG).show();
                    break;

                case 4:
                    // qrcode_bitmap can be null when encoding failed, which leaves the image view
                    // empty.
                    qrcode_img.setImageBitmap(qrcode_bitmap);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers the receiver at run time for the payment action. The priority set here only
     * affects ordered broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // This action must match the one the sender uses; onReceive checks it again before
        // parsing.
        filter.addAction("com.galdarix.liip.driver.payment.action");
        registerReceiver(mMessageReceiver,filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can read order and call querySZPaymentStatus on this
     * activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.galdarix.liip.driver.payment.action".equals(intent.getAction())) {
                    // Expects a "json" extra holding an object under key "15" with a bstkd field.
                    // Any missing piece or parse error throws, and the empty catch drops the
                    // broadcast without a message.
                    String push_json = intent.getStringExtra("json"); //自定义内容，获取服务器推送的支付消息
                    JSONObject json = new JSONObject(push_json);
                    String bstkd = json.getJSONObject("15").getString("bstkd");
                    LogUtils.i("bstkd", bstkd);
                    // The parsed model is local and shadows the field, so the field sent to
                    // PaymentSuccessActivity is still the one from the intent.
                    PaymentModel paymentModel = (PaymentModel) Gson2Json.getBean(json.getJSONObject("15").toString(), PaymentModel.class);
                    // Only a push for this order's bstkd triggers the status query; pushes for
                    // other orders are ignored.
                    if (order.getBstkd().equals(bstkd)) {
                        //收到推送后向服务器确认支付结果
                        querySZPaymentStatus();
                    }
                }
            } catch (Exception e){
            }
        }
    }
}
