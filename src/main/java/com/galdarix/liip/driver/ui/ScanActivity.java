/*
 * Gets a bar or QR code, either by camera scanning through ZXingScannerView or by typing it, and
 * returns it to the caller. The camera runs only between onResume and onPause. Both the decode
 * callback and the OK button end in returnCode. returnCode packs "barCode" plus the caller's own
 * "position" extra, sets result code 1001 and finishes.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.liip.driver.R;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫码：相机扫描条码/二维码，也可手动输入，结果以 "barCode" 返回（resultCode 1001），带回调用方给的 "position"
 */
public class ScanActivity extends MyBaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    /**
     * Callers must compare resultCode against this value, not RESULT_OK, to recognise a returned
     * code.
     */
    public static final int RESULT_SCAN = 1001;

    private ZXingScannerView mScannerView;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        FrameLayout content = (FrameLayout) findViewById(R.id.scan_content);
        codeEdit = (EditText) findViewById(R.id.scan_code_edit);
        Button okBtn = (Button) findViewById(R.id.scan_ok_btn);
        tvTitle.setText("扫码");
        // The scanner view is created in code and placed inside the scan_content frame of the
        // layout.
        mScannerView = new ZXingScannerView(this);
        content.addView(mScannerView);
        ivBack.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set on every resume, just before startCamera, so decodes after returning
        // from the background still reach this activity.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera while the screen is not visible; onResume starts it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // An empty decode does not end the screen, so scanning continues.
        if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            // 没有识别出内容，继续扫描
            mScannerView.resumeCameraPreview(this);
            return;
        }
        returnCode(rawResult.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.scan_ok_btn:
                // Trimming makes whitespace-only input count as empty, so it gets the toast
                // instead of being returned.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入条码", Toast.LENGTH_SHORT).show();
                    return;
                }
                returnCode(code);
                break;
        }
    }

    /**
     * 返回扫描（或输入）的条码
     */
    private void returnCode(String code) {
        Intent intent = new Intent();
        intent.putExtra("barCode", code);
        // The caller's "position" is echoed back unchanged (0 if none was given), so the caller
        // can match the code to the row that asked for it.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_SCAN, intent);
        finish();
    }
}
