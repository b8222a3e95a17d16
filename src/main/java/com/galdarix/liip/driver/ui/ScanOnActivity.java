/*
 * Full-screen camera scanner that collects every decoded text and returns the whole list when the
 * user presses back. Each result is logged and appended. A delayed task then restarts the camera
 * one second later so scanning continues. Pausing cancels that task before stopping the camera.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.zxing.Result;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

 public class ScanOnActivity extends MyBaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    private ArrayList<String> strs = new ArrayList<>();

    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drop any pending restart so it cannot reopen the camera after the pause.
        mHandler.removeCallbacksAndMessages(null);
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("SimpleScannerActivity", rawResult.getText()); // Prints scan result
        Log.v("SimpleScannerActivity", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)
        strs.add(rawResult.getText());

        // 重启相机以继续扫描
        Handler handler = mHandler;
        handler.postDelayed(new Runnable() {
            public void run() {
                mScannerView.stopCamera();
                mScannerView.setResultHandler(ScanOnActivity.this);
                mScannerView.startCamera();
            }
        }, 1000);// 1秒


    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putStringArrayListExtra("strs",strs);

        // The caller must check result code 1169 and the "strs" extra. Repeated scans of the same
        // code are kept as duplicates.
        setResult(1169, intent);
        finish();
    }
}
