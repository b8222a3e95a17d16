/*
 * Image grid. setUrlList keeps at most nine URLs, creates one CENTER_CROP ImageView per URL loaded
 * through GlideHelper, and hides the layout when the list is empty. onMeasure and onLayout size
 * children the same way. A single image is a square two thirds of the content width. Two or more
 * images are square cells from itemSize, three per row, separated by a 4dp spacing. Clicking an
 * image reports its index, its URL and the whole list to the registered listener.
 */
package com.galdarix.liip.driver.view.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.img.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：一张图时显示大图，多张时每行三张（最多九张），点击图片回调
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private List<String> urlList = new ArrayList<>();
    private ImgClickListener imgClickListener;
    private int spacing;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp rounded to the nearest pixel: 12 at density 3, and 6 at density 1.5 (6.5 truncated).
        spacing = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setUrlList(List<String> urlList) {
        // The caller's list is copied, keeping only its first nine entries. A null list becomes
        // empty.
        this.urlList = new ArrayList<>();
        if (urlList != null) {
            for (String url : urlList) {
                if (this.urlList.size() >= MAX_COUNT) {
                    break;
                }
                this.urlList.add(url);
            }
        }
        // Old image views are removed, so repeated calls replace the grid instead of adding to it.
        removeAllViews();
        for (int i = 0; i < this.urlList.size(); i++) {
            // A final copy of the loop index, which the click listener captures.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgClickListener != null) {
                        // The URL is read from the field when the click happens, not when the view
                        // was built.
                        imgClickListener.ImgListener(index, NineGridTestLayout.this.urlList.get(index),
                                NineGridTestLayout.this.urlList);
                    }
                }
            });
            addView(imageView);
            GlideHelper.showImg(getContext(), imageView, this.urlList.get(i), R.mipmap.loading);
        }
        // An empty list hides the layout with GONE, so it takes no space.
        setVisibility(this.urlList.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    public void setImgClickListener(ImgClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED spec carries no usable width, so the screen width is used instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count == 1) {
            // For example, a content width of 900 gives a 600 by 600 single image.
            int size = contentWidth * 2 / 3;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            height += size;
        } else if (count > 1) {
            int cell = itemSize(contentWidth);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            // Ceiling division: 4 images give 2 rows and 9 give 3.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            // For example, content width 900 and spacing 12 give cells of (900 - 24) / 3 = 292.
            // Five images then take 2 rows: 2 * 292 + 12 = 596, plus padding.
            height += rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (count == 1) {
            View child = getChildAt(0);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            return;
        }
        // The cell size is recomputed from the final bounds. It matches onMeasure when the
        // assigned width equals the measured width.
        int cell = itemSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < count; i++) {
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            // For example, with cell 292 and spacing 12, index 4 is row 1, column 1, placed 304 px
            // right of and below the padding corner.
            int x = left + column * (cell + spacing);
            int y = top + row * (cell + spacing);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    private int itemSize(int contentWidth) {
        // Clamped at zero, so a width narrower than the two gaps cannot give a negative cell size.
        return Math.max((contentWidth - spacing * (COLUMNS - 1)) / COLUMNS, 0);
    }

    public interface ImgClickListener {
        void ImgListener(int index, String imgUrl, List<String> urlList);
    }
}
