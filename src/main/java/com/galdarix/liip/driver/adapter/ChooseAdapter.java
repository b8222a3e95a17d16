/*
 * Adds nothing to SearchPopAdapter; the option strings are passed straight to it.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;

/**
 * 列表选择dialog的适配器：一行一个选项文字（与搜索下拉列表相同）
 */
public class ChooseAdapter extends SearchPopAdapter {

    public ChooseAdapter(Context context, String[] strs) {
        super(context, strs);
    }
}
