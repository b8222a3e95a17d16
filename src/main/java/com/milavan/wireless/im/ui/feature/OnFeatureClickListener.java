package com.milavan.wireless.im.ui.feature;

import android.view.View;

/**
 * 扩展功能项被点击
 */
public interface OnFeatureClickListener {

    void onClick(FeatureContext context, View itemView);
}
