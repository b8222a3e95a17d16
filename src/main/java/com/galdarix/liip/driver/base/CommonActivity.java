/*
 * Base activity for fragment screens. loadRootFragment places the first fragment in a container. A
 * back press goes first to the topmost visible CommonFragment, then pops the back stack, and
 * finishes the activity only when the stack is empty. CommonFragment.start and pop push to and pop
 * from this same back stack.
 */
package com.galdarix.liip.driver.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * 承载Fragment的Activity基类（Fragmentation SupportActivity风格）：
 * loadRootFragment 加载根Fragment，返回键先交给栈顶Fragment处理，再出栈，最后关闭页面
 */
public class CommonActivity extends AppCompatActivity {

    /**
     * 在容器中加载根Fragment
     */
    public void loadRootFragment(int containerId, Fragment toFragment) {
        // The root is not added to the back stack, so popping never empties the container;
        // allowing state loss avoids an exception when committing after state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment();
        if (top instanceof CommonFragment && ((CommonFragment) top).onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * 栈顶Fragment不处理返回键时调用：回退栈中有Fragment则出栈，否则关闭页面
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    private Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return null;
        }
        // Scans from the end so the most recently added visible fragment counts as the top.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
