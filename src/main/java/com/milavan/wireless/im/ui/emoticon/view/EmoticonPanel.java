/*
 * Fills the abstract panel with the factory's base emoticons in 7 columns. The list is cut into
 * pages once, at construction; each page holds one fewer emoticon than its cell count and is
 * padded with nulls, so its last cell is free for the delete button. Item views show the emoticon,
 * the delete image or nothing. Clicks report a picked emoticon or a delete to one listener.
 */
package com.milavan.wireless.im.ui.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.Emoticon;
import com.milavan.wireless.im.ui.emoticon.EmoticonFactory;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPanel extends AbsEmoticonPanel<Emoticon> {

    public EmoticonPanel(Context context) {
        super(context);
        onPreInit(context, null);
        initView(context);
    }

    public EmoticonPanel(Context context, int pageItemNumber) {
        super(context);
        // Set before onPreInit because loadPagerItems reads it; the field initializer of 28 has
        // already run by then.
        this.mMaxPageItemNumber = pageItemNumber;
        onPreInit(context, null);
        initView(context);

    }

    public EmoticonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPreInit(context, attrs);
        initView(context);
    }

    /**
     * Shared by every panel and computed once from the first context's density, 32dp by 42dp.
     */
    private static int sItemWidth = -1;
    private static int sItemHeight = -1;
    private ArrayList<ArrayList<Emoticon>> emotionsItems;
    private int mMaxPageItemNumber = 7 * 4;

    private final static  int ITEM_NUMBER = 7;
    private final static  int PAGE_MAX_ITEM_NUMBER = 7 * 4;

    protected void onPreInit(Context context, AttributeSet attrs) {

        if (sItemWidth <= 0) {
            sItemWidth = EmoticonUtils.dp2px(context, 32);
        }

        if (sItemHeight <= 0) {
            sItemHeight = EmoticonUtils.dp2px(context, 42);
        }
        loadPagerItems();
    }

    private void loadPagerItems() {

        if (emotionsItems != null) {
            emotionsItems.clear();
        } else {
            emotionsItems = new ArrayList<>();
        }

        List<Emoticon> items = EmoticonFactory.getInstance().getBaseEmoticons();
        int count = items.size();

        // A non-positive page size falls back to 28; the size must be at least 2 so each page
        // takes at least one emoticon.
        int maxPageItemNumber = mMaxPageItemNumber > 0 ? mMaxPageItemNumber : PAGE_MAX_ITEM_NUMBER;
        for (int i = 0; i < count; ) {

            ArrayList<Emoticon> list = new ArrayList<Emoticon>();
            Emoticon[] page = new Emoticon[maxPageItemNumber - 1];
            int j = 0;
            // Each page takes up to size - 1 emoticons: 60 emoticons at 28 cells give pages of 27,
            // 27 and 6, and an empty list gives no pages.
            for (; j < maxPageItemNumber - 1 && i < count; j++, i++) {
                page[j] = EmoticonFactory.getInstance().getBaseEmoticons().get(i);
                list.add(page[j]);
            }
            // Nulls pad the page to the full cell count, so the last cell of every page is null
            // and serves as delete.
            while (list.size() < maxPageItemNumber) {
                list.add(null);
            }
            emotionsItems.add(list);
        }
    }

    @Override
    protected ArrayList<Emoticon> getEmotionItems(int pageIndex) {
        // An out-of-range page gives null, which the adapter turns into an empty grid.
        return emotionsItems != null && emotionsItems.size() > pageIndex ? emotionsItems.get(pageIndex) : null;
    }

    private class InnerOnItemClickListener implements AdapterView.OnItemClickListener{

        private int pageIndex;

        public InnerOnItemClickListener(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ArrayList<Emoticon> list = emotionsItems.get(pageIndex);
            Emoticon item = (Emoticon) list.get(i);
            // The last cell reports a delete; other null filler cells are ignored, and nothing is
            // reported without a listener.
            boolean isDelete = (i + 1) == list.size();
            if ((item != null || isDelete) && mOnEmotionItemClickListener != null) {

                mOnEmotionItemClickListener.onItemClick(item, isDelete);
            }
        }
    }

    @Override
    protected AdapterView.OnItemClickListener getGridItemClickListener(int pageIndex) {
        return new InnerOnItemClickListener(pageIndex);
    }

    @Override
    protected int getGridViewColumnHeight() {
        return sItemHeight;
    }

    @Override
    protected int getGridViewColumnWidth() {
        return sItemWidth;
    }

    @Override
    protected int getGridViewNumColumns() {
        return ITEM_NUMBER;
    }

    @Override
    protected int getMaxPageItemNumber() {
        return mMaxPageItemNumber;
    }

    @Override
    protected int getPageSize() {
        return emotionsItems == null ? 0 : emotionsItems.size();
    }

    /**
     * 说明：在这里只需要更新或填充布局视图内容，不用在处理点击等事件
     */
    protected View getGridItemView(final int pageIndex,final int position , final int totalCount , View convertView ,final Emoticon emoticon) {

        ImageView imageView = convertView == null ? new ImageView(this.getContext()) : (ImageView)convertView;
        // The image takes no clicks or focus, so touches reach the grid's item click listener.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);
        try {
            // A null item shows the delete image in the last cell and nothing elsewhere; load
            // errors leave the image as it was.
            imageView.setImageResource(emoticon == null ? (position + 1 == totalCount ? R.drawable.im_emoticon_delete_bg : R.color.background_transparent) : emoticon.getResId());
        }catch (Throwable ignore){

        }
        return  imageView;
    }


    private OnEmotionItemClickListener mOnEmotionItemClickListener;

    public void setOnEmotionItemClickListener(OnEmotionItemClickListener onEmotionItemClickListener) {
        this.mOnEmotionItemClickListener = onEmotionItemClickListener;
    }

    public interface OnEmotionItemClickListener {
        public void onItemClick(Emoticon baseEmoticon, boolean isDeleteItem);
    }
}
