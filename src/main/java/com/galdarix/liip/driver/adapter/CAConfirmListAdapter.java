/*
 * Reuses CASingleListAdapter unchanged, so confirmation rows show the same material, order,
 * quantity and service lines.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;

import com.galdarix.liip.driver.model.CAMaterial;

import java.util.List;

/**
 * CA无纸化签收确认页的物料列表（与单个签收的物料列表相同）
 */
public class CAConfirmListAdapter extends CASingleListAdapter {

    public CAConfirmListAdapter(Context context, List<CAMaterial> materials) {
        super(context, materials);
    }
}
