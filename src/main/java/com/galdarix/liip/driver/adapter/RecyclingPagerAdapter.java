/*
 * Lets a ViewPager reuse page views. destroyItem moves a removed page into a scrap list for its
 * view type, and instantiateItem takes the last view of the matching type and passes it to getView
 * as convertView. The view itself is the page key, so isViewFromObject compares by identity.
 * notifyDataSetChanged empties the scrap lists so views built for old data are not handed out
 * again.
 */
package com.galdarix.liip.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可复用页面View的PagerAdapter：移除的页面View放入回收站，创建新页面时传给getView复用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Pages of this type are never put into or taken from the scrap lists.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    private final SparseArray<List<View>> recycleBin = new SparseArray<>();

    @Override
    public void notifyDataSetChanged() {
        recycleBin.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = recycleBin.get(viewType);
            if (scrap != null && !scrap.isEmpty()) {
                convertView = scrap.remove(scrap.size() - 1);
            }
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = recycleBin.get(viewType);
            if (scrap == null) {
                scrap = new ArrayList<>();
                recycleBin.put(viewType, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * By default every page has type 0. Subclasses with differing layouts override this so a scrap
     * view only goes to a page of the same type.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 创建或复用第position页的View
     *
     * @param convertView 可复用的旧View，可能为null
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
