/*
 * Base activity that adds each instance to OurApplication's list in onCreate and removes it in
 * onDestroy. It raises the application's foreground counter in onStart and lowers it in onStop. It
 * also cancels the Kalle requests carrying this activity's tag when the activity is destroyed.
 * Each hook skips the application call when getInstance() returns null.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdarix.liip.driver.app.OurApplication;
import com.yanzhenjie.kalle.Kalle;

/**
 * 界面基类：登记到应用的Activity列表、前台Activity计数、网络请求tag（页面销毁时取消）
 */
public class MyBaseActivity extends AppCompatActivity {

    // 网络请求的tag，页面销毁时取消
    protected String tag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OurApplication application = OurApplication.getInstance();
        if (application != null) {
            application.addActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        OurApplication application = OurApplication.getInstance();
        if (application != null) {
            // Paired with the decrease in onStop, so the counter follows the activities between
            // start and stop.
            application.NowActivityCountPlus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        OurApplication application = OurApplication.getInstance();
        if (application != null) {
            application.NowActivityCountMuil();
        }
    }

    public AppCompatActivity getMActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests sent with this tag are cancelled; the identity hash keeps two live
        // instances of one class from sharing a tag.
        Kalle.cancel(tag);
        OurApplication application = OurApplication.getInstance();
        if (application != null) {
            application.removeActivity(this);
        }
    }
}
