/*
 * Base fragment that fixes a lifecycle order for subclasses. onAttach keeps the host activity and
 * onCreate registers with EventBus. onCreateView inflates getLayout() and binds ButterKnife,
 * onViewCreated runs getIntentExtra, initView and initData, and onActivityCreated calls
 * onEnterAnimationEnd. Requests tagged with tag are cancelled, and isCancel is set, when the view
 * or the fragment is destroyed. start and pop move within the parent container's back stack, and
 * CommonActivity sends back presses to onBackPressedSupport first.
 */
package com.galdarix.liip.driver.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdarix.liip.driver.eventbus.Event;
import com.yanzhenjie.kalle.Kalle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Fragment基类（Fragmentation SupportFragment风格）：
 * 布局加载、ButterKnife绑定、EventBus注册、网络请求tag、start/pop 栈内跳转
 */
public abstract class CommonFragment extends Fragment {

    protected FragmentActivity _mActivity;
    // 网络请求的tag，页面销毁时取消
    protected String tag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    // 视图已销毁、请求已取消时为true，此时回调不再更新界面
    protected boolean isCancel;

    private Unbinder unbinder;

    protected abstract int getLayout();

    protected void getIntentExtra() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context makes this cast throw.
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects registering the same subscriber twice;
        // the onEvent method below gives every subclass the subscriber method EventBus requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset each time a view is created, such as when the fragment returns from the back
        // stack, so callbacks may update the new view.
        isCancel = false;
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Extras are read first, then views are set up, then data is loaded, so initData can rely
        // on both.
        getIntentExtra();
        initView();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No transition runs, so the entry callback fires as soon as the activity is created.
        onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * 入场完成后回调（本实现无转场动画，视图创建完成即回调）
     */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public FragmentActivity getMActivity() {
        return _mActivity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
    }

    /**
     * 返回键处理，返回true表示已消费
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * 在当前Fragment所在容器中打开新的Fragment，并加入回退栈
     */
    public void start(Fragment toFragment) {
        hideSoftInput();
        // The target container comes from this fragment's parent view, so start does nothing
        // before the view exists or after it is detached; the keyboard is hidden either way.
        if (getFragmentManager() == null || getView() == null || getView().getParent() == null) {
            return;
        }
        int containerId = ((View) getView().getParent()).getId();
        // Replacing in the same container and adding to the back stack lets pop or the back key
        // bring this fragment back; the class name serves as both tag and back stack name.
        getFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName())
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * 出栈当前Fragment，栈内没有时关闭Activity
     */
    public void pop() {
        hideSoftInput();
        // Pops only when the back stack has an entry; for the root fragment it finishes the host
        // activity instead.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (_mActivity != null) {
            _mActivity.finish();
        }
    }

    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = _mActivity.getCurrentFocus();
        // With nothing focused, the fragment's own view still gives a window token to hide the
        // keyboard from.
        if (view == null && getView() != null) {
            view = getView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 网络是否可用
     */
    public boolean isConnected() {
        if (_mActivity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(_mActivity, clz));
    }

    public void startActivity(Class<?> clz, ArrayMap<String, Object> map) {
        Intent intent = new Intent(_mActivity, clz);
        putExtras(intent, map);
        startActivity(intent);
    }

    /**
     * Picks the Intent.putExtra overload from the value's runtime type, so the receiver can read
     * it with the matching getter; an Integer 5 stays readable by getIntExtra. Order matters:
     * String comes before CharSequence, Bundle before Parcelable, and the boxed numbers before
     * Serializable, since each earlier type is also an instance of the later one. Any other type
     * falls back to its toString text, and a null map adds nothing.
     */
    static void putExtras(Intent intent, ArrayMap<String, Object> map) {
        if (map == null) {
            return;
        }
        for (int i = 0; i < map.size(); i++) {
            String key = map.keyAt(i);
            Object value = map.valueAt(i);
            if (value == null) {
                // The cast selects the String overload, so a null value still puts the key,
                // holding null.
                intent.putExtra(key, (String) null);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Short) {
                intent.putExtra(key, (Short) value);
            } else if (value instanceof Byte) {
                intent.putExtra(key, (Byte) value);
            } else if (value instanceof Character) {
                intent.putExtra(key, (Character) value);
            } else if (value instanceof CharSequence) {
                intent.putExtra(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                intent.putExtra(key, value.toString());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone while the instance may live on in the back stack, so requests with this
        // tag are cancelled and later callbacks can check isCancel before touching views.
        isCancel = true;
        Kalle.cancel(tag);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels again and unregisters from EventBus, pairing with the register in onCreate so no
        // events reach a destroyed fragment.
        isCancel = true;
        Kalle.cancel(tag);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
