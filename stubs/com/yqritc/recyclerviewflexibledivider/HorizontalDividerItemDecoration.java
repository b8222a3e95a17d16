/* Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider): not served by any registry. */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表条目之间的横向分割线：颜色（默认取主题的 listDivider）、左右边距（像素），最后一项下方不画。
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    private final Paint paint;
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        if (builder.colorResId != 0) {
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(builder.context, builder.colorResId));
            drawable = null;
            size = DEFAULT_SIZE;
        } else {
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            Drawable divider = a.getDrawable(0);
            a.recycle();
            if (divider != null) {
                drawable = divider;
                paint = null;
                size = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : DEFAULT_SIZE;
            } else {
                drawable = null;
                paint = new Paint();
                paint.setColor(0xFFDDDDDD);
                size = DEFAULT_SIZE;
            }
        }
        if (paint != null) paint.setStrokeWidth(size);
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            int bottom = top + size;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            } else {
                float y = top + size / 2f;
                c.drawLine(left, y, right, y, paint);
            }
        }
    }

    public static class Builder {

        private final Context context;
        private int colorResId;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorId) {
            this.colorResId = colorId;
            return this;
        }

        /**
         * 左右边距，单位像素。
         */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
