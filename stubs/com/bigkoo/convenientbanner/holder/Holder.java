/* Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): not served by any registry. */
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一页的 ViewHolder：创建时 initView，显示数据时 updateUI。
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
