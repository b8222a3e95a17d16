/*
 * Computes per-item offsets for a grid RecyclerView so that columns are columnSpacing apart and
 * rows rowSpacing apart, with no spacing on the outer left, right or top. The column comes from
 * the adapter position modulo spanCount, which fits grids where every item takes one span.
 */
package com.galdarix.liip.driver.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：列与列之间、行与行之间留出固定间距，两侧不留
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int columnSpacing;
    private int rowSpacing;

    /**
     * @param spanCount     列数
     * @param columnSpacing 列间距(px)
     * @param rowSpacing    行间距(px)
     */
    public GridSpacingItemDecoration(int spanCount, int columnSpacing, int rowSpacing) {
        this.spanCount = spanCount;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position (-1, e.g. being removed) get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // 每一项左右分摊列间距，保证各列宽度一致
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // The first row gets no top offset.
        if (position >= spanCount) {
            outRect.top = rowSpacing;
        }
    }
}
