/*
 * Shows a list of SharePluginInfo entries as rows, each with an icon and a name inflated from
 * share_item_layout. The caller supplies the list through setData; that method only swaps the
 * reference, so the caller must call notifyDataSetChanged afterwards for the view to refresh.
 * Until setData runs, getCount reports zero rows.
 */
package com.milavan.wireless.adapter.impl.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.impl.R;
import com.milavan.wireless.adapter.share.ShareType;

import java.util.List;
import java.util.Map;

public class ShareListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SharePluginInfo> mList;
    private Map<ShareType, ShareInfo> mShareInfoMap;

    public ShareListAdapter(Context context, Map<ShareType, ShareInfo> shareInfoMap) {
        mInflater = LayoutInflater.from(context);
        mShareInfoMap = shareInfoMap;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before data is set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes setData has supplied a list; positions come from getCount, so they stay within
        // its size.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has the same id, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a holder; recycled rows reuse the one stored in their
        // tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_item_layout, null);
            ItemViewSet viewSet = new ItemViewSet();
            viewSet.nameTv = (TextView) convertView.findViewById(R.id.plugin_name);
            viewSet.iconIv = (ImageView) convertView.findViewById(R.id.plugin_image);
            convertView.setTag(viewSet);
        }

        ItemViewSet itemViewSet = (ItemViewSet) convertView.getTag();
        SharePluginInfo info = mList.get(position);
        // A null entry leaves whatever icon and text a recycled row showed before.
        if (info != null) {
            itemViewSet.iconIv.setImageResource(info.mIconResource);
            itemViewSet.nameTv.setText(info.mName);
        }
        return convertView;
    }

    public void setData(List<SharePluginInfo> list) {
        mList = list;
    }

    private static class ItemViewSet {
        ImageView iconIv;
        TextView nameTv;
    }
}
