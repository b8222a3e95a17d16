/*
 * Shows a swipeable panel of emoticon grids: a ViewPager whose pages are GridViews, with a bitmap
 * of dots under it marking the current page. Subclasses supply each page's items, cell size,
 * column count, page count, item views and click listeners. A subclass constructor must load its
 * data before calling initView, because initView sizes the pager from those values. The pager
 * adapter is created on the first showPage, and mCurrentPage is shared by showPage and the
 * page-change listener, so the panel keeps the page last shown or swiped to.
 */
package com.milavan.wireless.im.ui.emoticon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsEmoticonPanel<T> extends LinearLayout {
    public AbsEmoticonPanel(Context context) {
        super(context);
    }

    public AbsEmoticonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsEmoticonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fallback pager height; initView replaces it with 132dp in pixels, and it is used when the
     * fixed-height flag is set or the computed height is not positive.
     */
    private int dp180 = 160;
    private int dp10 = 10;
    /**
     * Computed pager height, cached after its first calculation; -1 means not computed yet.
     */
    private int mViewPagerHeight = -1;
    private boolean isFixedHeight = false; // 如果IsFixedHeight为true，表情的高度就为指定的高度

    protected GridView createAEmptyGridView(){
        return new GridView(getContext());
    }

    protected GridView createPagerItemView(int pageIndex){
        GridView view = createAEmptyGridView();
        view.setGravity(Gravity.CENTER);
        view.setColumnWidth(getGridViewColumnWidth());
        view.setNumColumns(getGridViewNumColumns());
        view.setSelected(false);
        view.setClickable(true);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setScrollContainer(false);
        // A transparent selector hides the default press highlight on cells.
        view.setSelector(android.R.color.transparent);

        GridViewAdapter adapter = new GridViewAdapter(getGridViewColumnWidth(),getGridViewColumnHeight());
        adapter.pageIndex = pageIndex;
        // The adapter copies the page's items; a null list from getEmotionItems gives an empty
        // grid.
        adapter.setList(this.getEmotionItems(pageIndex));
        view.setAdapter(adapter);
        view.setNumColumns(getGridViewNumColumns());
        view.setOnItemClickListener(getGridItemClickListener(pageIndex));

        return view;
    }

    protected abstract ArrayList<T> getEmotionItems(int pageIndex);

    protected int getEmotionViewPagerHeight() {
        if (this.isFixedHeight == true) {
            // 如果IsFixedHeight为true，表情的高度就为指定的高度
            return dp180;
        }
        if (mViewPagerHeight > 0) {
            return mViewPagerHeight;
        }
        int maxPageItemNumber = getMaxPageItemNumber();
        int columnNumber = getGridViewNumColumns();
        // Rows are items divided by columns, rounded up, plus 10dp of padding: 28 items in 7
        // columns give 4 rows, so at 84 px a row the height is 4 * 84 + dp10. The column count
        // must be positive or the modulo throws.
        int ylayoutQuality = maxPageItemNumber % columnNumber;
        int emotionsRowCount = (ylayoutQuality == 0) ? maxPageItemNumber / columnNumber : (maxPageItemNumber
                / columnNumber + 1);
        mViewPagerHeight = emotionsRowCount * getGridViewColumnHeight() + dp10;
        return mViewPagerHeight;
    }

    protected abstract AdapterView.OnItemClickListener getGridItemClickListener(final int pageIndex);

    /**
     * 说明：在这里只需要更新或填充布局视图内容，不用在处理点击等事件
     */
    protected abstract View getGridItemView(final int pageIndex,final int position , final int totalCount , View convertView ,final T emoticon);

    protected abstract int getGridViewColumnHeight();

    protected abstract int getGridViewColumnWidth();

    protected abstract int getGridViewNumColumns();

    protected abstract int getMaxPageItemNumber();

    protected abstract int getPageSize();


    /**
     * Field initializers such as mOnPageChangeListener have already run when a subclass
     * constructor calls this after super().
     */
    protected void initView(Context context){
        dp180 = EmoticonUtils.dp2px(context, 132);
        dp10 = EmoticonUtils.dp2px(context, 10);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.im_emotion_panel, this);
        mViewPager = (ViewPager)findViewById(R.id.vPager);
        // Keeps one page on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setPageTransformer(true, mTransformer);
        cursorImage = (ImageView) findViewById(R.id.cursor);
        LayoutParams layoutParams = (LayoutParams) mViewPager.getLayoutParams();
        int viewHeight = this.getEmotionViewPagerHeight();
        // A non-positive computed height falls back to dp180.
        if (viewHeight <= 0) {
            viewHeight = dp180;
        }
        // If the inflated pager has no params, new ones are made; only the height is set either
        // way.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = viewHeight;
        mViewPager.setLayoutParams(layoutParams);

    }
    public void loadViewPagerData() {
        mViewPager.setAdapter(new EmotionPagerAdapter());
        // The dots start on the first page; showPage moves them afterwards.
        showNavigator(0);
    }
    public void showCurrentPage() {
        // getHandler is non-null only while the view is attached; then the page is shown 10 ms
        // later, otherwise at once.
        Handler handler = getHandler();
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPage(mCurrentPage);
                }
            }, 10);
        }else{
            showPage(mCurrentPage);
        }
    }

    protected void showNavigator(int currentIndex) {
        if (cursorImage != null) {
            // drawNavigator counts pages from 1, so the 0-based index is shifted.
            Bitmap unSelecte = EmoticonUtils.drawNavigator(getContext(), getPageSize(), currentIndex + 1,
                    R.drawable.slide_dot_unselected, R.drawable.slide_dot_selected);
            cursorImage.setImageBitmap(unSelecte);
        }
    }

    public void showPage(int pageIndex) {
        if (mCurrentPage != pageIndex) {
            mCurrentPage = pageIndex;
        }
        // The adapter is created here on first use, so pages appear only after showPage has run
        // once.
        if (mViewPager.getAdapter() == null) {
            loadViewPagerData();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pageIndex, false);
        }
        showNavigator(pageIndex);
    }

    protected class GridViewAdapter extends BaseAdapter {
        protected Context mContext;
        protected List<T> mList; // 数据List
        private int mCurrentPos = -1;
        private int mItemWidth;
        private int mItemHeight;
        private int pageIndex;
        /**
         * Item count cached on the first getView and passed to item views so they can tell which
         * cell is last; -1 means not cached yet.
         */
        private int totalCount = -1;

        public GridViewAdapter(int mItemWidth, int mItemHeight) {

            this.mItemWidth = mItemWidth;
            this.mItemHeight = mItemHeight;
        }


        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            boolean needUpdate = true;
            this.mCurrentPos = position;

            if (needUpdate) {
                if (totalCount <= 0) {
                    totalCount = getCount();
                }
                T emoticon = mList.get(position);
                convertView = getGridItemView(this.pageIndex,position , totalCount, convertView, emoticon);
                // Every cell gets the panel's fixed width and height, replacing whatever params
                // the item view had.
                convertView.setLayoutParams(new GridView.LayoutParams(mItemWidth, mItemHeight));
            }
            return convertView;
        }

        public void setList(List<T> list) {
            this.setCopyList(list);
        }

        /**
         * Copies the given items into the adapter's own list, reusing it if present, so later
         * changes to the caller's list don't reach the grid; a null list leaves the grid empty.
         */
        public void setCopyList(List<T> list) {

            if (this.mList != null) {
                this.mList.clear();
            } else {
                this.mList = new ArrayList<T>();
            }

            if (list != null) {
                this.mList.addAll(list);
            }

            this.notifyDataSetChanged();
        }

    }

    protected class EmotionPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return getPageSize();
        }

        /**
         * Each page view is its own key, so a page matches only that same view object.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg1 instanceof View) ? arg0 == (View) arg1 : false;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View view = (View) object;
                ((ViewPager) container).removeView(view);
                // Errors while clearing the removed page are ignored; once removed, its tag is no
                // longer found, so instantiateItem builds the page again.
                try {
                    view.destroyDrawingCache();
                    if (view instanceof ViewGroup) {
                        ((ViewGroup) view).removeAllViews();
                    }
                } catch (Throwable e) {

                }
            }
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Pages are tagged by position so a page view still inside the pager is reused instead
            // of built twice.
            String pageTag = "page#" + position;
            GridView view = (GridView) container.findViewWithTag(pageTag);
            if (view == null) {
                view = createPagerItemView(position);
                view.setTag(pageTag);
                ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                container.addView(view, 0, layoutParams);
            }
            return view;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                View view = (View) object;
                // Remembers the page now shown, readable through getmCurrentView.
                this.setmCurrentView((View) view);
            }

        }

        private View mCurrentView;

        public View getmCurrentView() {
            return mCurrentView;
        }

        public void setmCurrentView(View mCurrentView) {
            this.mCurrentView = mCurrentView;
        }
    }

    private ViewPager mViewPager;
    private ImageView cursorImage;


    /**
     * Leaves pages untouched, so swipes keep the plain slide.
     */
    private ViewPager.PageTransformer mTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
    private int mCurrentPage = 0;
    protected ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Keeps the dots and mCurrentPage in step on a swipe, so showCurrentPage returns to that
        // page.
        @Override
        public void onPageSelected(int position) {
            showNavigator(position);
            mCurrentPage = position;
        }
    };
}
