/*
 * Converts dp and sp to pixels for the current display and draws the page-indicator bitmap: one
 * dot per page, with the selected dot drawn over the unselected one at the current page.
 */
package com.milavan.wireless.im.ui.emoticon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class EmoticonUtils {
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncation: 6dp at density 2.75 is 16.5 + 0.5 =
        // 17 px.
        return (int)(dp * scale + 0.5f);
    }

    /**
     *
     * @param context 上下文句柄
     * @param pageSize 表情分页的数量（共有多少页）;
     * @param selectPageIndex 当前选中的页，（当前显示的第几页）;
     * @param unselectResId 未选中的点的Drawable(R.drawable.XXX)；
     * @param selectResId 选中的点的Drawable(R.drawable.XXX)；
     * @return 需要引导的位图
     */
    public static Bitmap drawNavigator(Context context,int pageSize,int selectPageIndex, int unselectResId,
                                       int selectResId) {
        return drawNavigator(context, pageSize, selectPageIndex, unselectResId, selectResId, dp2px(context, 6));
    }

    /**
     *
     * @param context 上下文句柄
     * @param pageSize 表情分页的数量（共有多少页）;
     * @param selectPageIndex 当前选中的页，（当前显示的第几页）;
     * @param unselectResId 未选中的点的Drawable(R.drawable.XXX)；
     * @param selectResId 选中的点的Drawable(R.drawable.XXX)；
     * @param unselectselectSpacing 各个点之间的间隔
     * @return 需要引导的位图
     */
    public static Bitmap drawNavigator(Context context,int pageSize,int selectPageIndex,int unselectResId,int selectResId, int unselectselectSpacing) {
        // Zero or negative page counts draw one dot, so the bitmap is never zero pages wide.
        pageSize = (pageSize <= 0 ? 1 : pageSize);
        Drawable selectDrawable = context.getResources().getDrawable(selectResId);
        int selectedW = selectDrawable.getIntrinsicWidth();
        int selectedH = selectDrawable.getIntrinsicHeight();
        // The width reserves 6dp per gap whatever spacing was passed; the height is the selected
        // dot's height.
        int bitmap_size_width = ((selectedW + dp2px(context, 6)) * pageSize);
        int bitmap_size_height = selectedH;
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap_size_width, bitmap_size_height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        // draw background(unselect
        Bitmap bitUnSelect = BitmapFactory.decodeResource(context.getResources(), unselectResId);
        for (int i = 0; i < pageSize; i++) {
            canvas.drawBitmap(bitUnSelect, (unselectselectSpacing + selectedW) * i, 0, null);
        }
        // selectPageIndex counts from 1: dot n spans (w + s)(n - 1) to (w + s)n - s, so w = 12, s
        // = 12, n = 2 gives 24 to 36.
        selectDrawable.setBounds(
                (selectedW + unselectselectSpacing) * (selectPageIndex - 1),
                0,
                (selectedW + unselectselectSpacing) * selectPageIndex - unselectselectSpacing,
                selectedH);
        selectDrawable.draw(canvas);
        return canvasBitmap;
    }

    public static int sp2px(Context context,int sp){
        // Truncates rather than rounds, unlike dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
