/*
 * Shows a driver's authentication status and submitted details, all taken from intent extras, and
 * reports back how the screen was left. The back arrow and the hardware back key both go through
 * exit(), which sets RESULT_EXIT. The submit button sets RESULT_RELOAD instead.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;
import com.galdarix.liip.driver.model.VehicleDriverModel;

/**
 * 身份认证：展示司机的认证信息与未通过原因。
 * 返回（未完成认证）时 resultCode 2222，首页随之关闭；点"已完成认证，刷新"时 resultCode 1111，首页重新获取司机信息。
 */
public class IdentityAuthenticationActivity extends MyBaseActivity implements View.OnClickListener {

    public static final int RESULT_EXIT = 2222;
    public static final int RESULT_RELOAD = 1111;

    private VehicleDriverModel vehicleDriverModel;
    /**
     * The value "2" selects the failed-authentication wording; any other value, including null,
     * gives the not-yet-authenticated text.
     */
    private String isShowAuthentPage;
    /**
     * When non-empty, this replaces both default messages.
     */
    private String erMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        vehicleDriverModel = (VehicleDriverModel) getIntent().getSerializableExtra("vehicleDriverModel");
        isShowAuthentPage = getIntent().getStringExtra("isShowAuthentPage");
        erMessage = getIntent().getStringExtra("erMessage");
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvCarno = (TextView) findViewById(R.id.tv_carno);
        TextView tvModel = (TextView) findViewById(R.id.tv_model);
        TextView tvAlipay = (TextView) findViewById(R.id.tv_alipay);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvTitle.setText("身份认证");
        if (TextUtils.isEmpty(erMessage)) {
            tvMessage.setText("2".equals(isShowAuthentPage) ? "认证未通过，请重新认证" : "您的账号尚未认证，请完成认证");
        } else {
            tvMessage.setText(erMessage);
        }
        // Without a model, only the status message is filled in; the name, plate, model and
        // account rows keep their layout text and every image keeps its layout state.
        if (vehicleDriverModel != null) {
            tvName.setText("姓名：" + nullToEmpty(vehicleDriverModel.getName()));
            tvCarno.setText("车牌号：" + nullToEmpty(vehicleDriverModel.getCarno()));
            tvModel.setText("车型：" + nullToEmpty(vehicleDriverModel.getVehicleModelCode()));
            tvAlipay.setText("支付宝账号：" + nullToEmpty(vehicleDriverModel.getAlipayNo()));
            showImg(R.id.iv_id_card1, vehicleDriverModel.getIdCardImg1Url());
            showImg(R.id.iv_id_card2, vehicleDriverModel.getIdCardImg2Url());
            showImg(R.id.iv_run_certificate, vehicleDriverModel.getRunCertificateImgUrl());
            showImg(R.id.iv_driving_licence, vehicleDriverModel.getDrivingLicenceImgUrl());
        }
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void showImg(int id, String url) {
        ImageView iv = (ImageView) findViewById(id);
        // A null or empty URL hides the image view rather than showing the placeholder.
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            // customer_avtar is the placeholder drawable passed to GlideHelper while loading or on
            // failure.
            GlideHelper.showImg(this, iv, url, R.mipmap.customer_avtar);
        }
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
            case R.id.btn_submit:
                setResult(RESULT_RELOAD);
                finish();
                break;
        }
    }

    private void exit() {
        setResult(RESULT_EXIT);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling the back key here means it sets RESULT_EXIT just like the arrow does; returning
        // true skips the default handling, which would finish with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
