/*
 * Base activity with the same setup as CommonFragment. onCreate sets the getLayout() view, binds
 * ButterKnife, registers with EventBus, then runs getIntentExtra, initView and initData in that
 * order. onDestroy cancels requests tagged with tag, unregisters and unbinds.
 */
package com.galdarix.liip.driver.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdarix.liip.driver.eventbus.Event;
import com.yanzhenjie.kalle.Kalle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用Activity基类：布局加载、ButterKnife绑定、EventBus注册、网络请求tag
 */
public abstract class CommonUseActivity extends AppCompatActivity {

    // 网络请求的tag，页面销毁时取消
    protected String tag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    private Unbinder unbinder;

    protected abstract int getLayout();

    protected void getIntentExtra() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Binding must follow setContentView, since ButterKnife looks the views up in the content
        // just set.
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after binding, so initView and initData can use the bound views.
        getIntentExtra();
        initView();
        initData();
    }

    public AppCompatActivity getMActivity() {
        return this;
    }

    /**
     * Gives every subclass the subscriber method EventBus requires before the register call in
     * onCreate can succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, ArrayMap<String, Object> map) {
        Intent intent = new Intent(this, clz);
        // Uses the same type-by-type extra mapping as CommonFragment.
        CommonFragment.putExtras(intent, map);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Kalle.cancel(tag);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
