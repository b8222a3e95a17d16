/*
 * Shows a three-level checkable tree of take-over records in a ListView and turns the checked rows
 * into request parameters. The base tree adapter supplies mNodes, mAllNodes and mInflater.
 * getItemViewType picks one of three row layouts by a node's place in the tree, and getConvertView
 * binds each row and wires check clicks that keep a parent and its children in step. Every check
 * change ends in notifyDataSetChanged, which also sets the select-all CheckBox passed to the
 * constructor.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Node;
import com.galdarix.liip.driver.model.TakeOverParam;

import java.util.ArrayList;
import java.util.List;

public class TakeOverNodeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Holder for middle-level rows (TYPE_SOU), which show a check box and the source serial
     * number.
     */
    private class LYDViewHolder {
        CheckBox checkBox;
        TextView text;
    }

    /**
     * Holder for root rows (TYPE_REC), which show a check box and the receiver description.
     */
    private class SDFViewHolder {
        CheckBox checkBox;
        TextView text;
    }

    /**
     * Holder for leaf rows (TYPE_MAT), which show two text fields and no check box.
     */
    private class MATViewHolder {
        TextView mat;
        TextView num;
    }

    /**
     * These values must equal what getItemViewType returns and stay below getViewTypeCount's 3, or
     * the ListView mixes up its per-type recycle pools.
     */
    public interface ITakeOverViewType {
        int TYPE_REC = 0;
        int TYPE_SOU = 1;
        int TYPE_MAT = 2;
    }

    /**
     * External select-all box; this class only writes it, in notifyDataSetChanged.
     */
    private CheckBox cb;

    public TakeOverNodeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, CheckBox cb) throws
            IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.cb = cb;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The root test comes first, so a root with children is still type 0. A non-root with at
        // least one child is type 1, and any childless non-root is type 2.
        if (mNodes.get(position).isRoot()) {
            return 0;
        }
        if (!mNodes.get(position).isRoot() && mNodes.get(position).getChildren().size() > 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        LYDViewHolder lydViewHolder;
        SDFViewHolder sdfViewHolder;
        MATViewHolder matViewHolder;
        // ListView hands back only a convertView of the same type, so each branch's tag cast gets
        // the holder class that same branch stored.
        int type = getItemViewType(position);
        switch (type) {
            case ITakeOverViewType.TYPE_REC:
                if (convertView == null) {
                    sdfViewHolder = new SDFViewHolder();
                    convertView = mInflater.inflate(R.layout.take_over_group_list_item, parent, false);
                    sdfViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.sdf_cb);
                    sdfViewHolder.text = (TextView) convertView.findViewById(R.id.sdf_tv);
                    convertView.setTag(sdfViewHolder);
                } else {
                    sdfViewHolder = (SDFViewHolder) convertView.getTag();
                }
                sdfViewHolder.text.setText(node.getMyTakeOverNode().getReceiverDesc());
                sdfViewHolder.checkBox.setChecked(node.isChecked());
                // The listener is set again on every bind because a recycled row may now show a
                // different node. It captures the final node parameter.
                sdfViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // For example, a root with 3 children, 1 of them checked, and itself
                        // unchecked: the click checks the root and sets all 3 children checked.
                        // Only direct children are set; leaf rows below them keep their own state.
                        node.toggle();
                        int size = node.getChildren().size();
                        boolean status = node.isChecked();
                        for (int i = 0; i < size; i++) {
                            ((Node) node.getChildren().get(i)).setChecked(status);
                        }
                        // Redraws the rows and, through the override below, updates the select-all
                        // box.
                        notifyDataSetChanged();
                    }
                });
                break;
            case ITakeOverViewType.TYPE_SOU:
                if (convertView == null) {
                    lydViewHolder = new LYDViewHolder();
                    convertView = mInflater.inflate(R.layout.take_over_chlid_list_item, parent, false);
                    lydViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.lyd_cb);
                    lydViewHolder.text = (TextView) convertView.findViewById(R.id.lyd_tv);
                    convertView.setTag(lydViewHolder);
                } else {
                    lydViewHolder = (LYDViewHolder) convertView.getTag();
                }
                lydViewHolder.text.setText(node.getMyTakeOverNode().getSourceSN() + "");
                lydViewHolder.checkBox.setChecked(node.isChecked());
                lydViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        node.toggle();
                        // The parent ends up checked only when every sibling, this node included,
                        // is checked after the toggle. With 2 of 3 checked, checking the third
                        // checks the parent; unchecking any one unchecks it.
                        int size = node.getParent().getChildren().size();
                        boolean allStatus = true;
                        for (int i = 0; i < size; i++) {
                            boolean status = ((Node) node.getParent().getChildren().get(i)).isChecked();
                            if (!status) {
                                allStatus = false;
                            }
                        }
                        node.getParent().setChecked(allStatus);
                        notifyDataSetChanged();
                    }
                });
                break;
            case ITakeOverViewType.TYPE_MAT:
                if (convertView == null) {
                    matViewHolder = new MATViewHolder();
                    convertView = mInflater.inflate(R.layout.take_over_chlid_chlid_list_item, parent, false);
                    matViewHolder.mat = (TextView) convertView.findViewById(R.id.mat_tv);
                    matViewHolder.num = (TextView) convertView.findViewById(R.id.num_tv);
                    convertView.setTag(matViewHolder);
                } else {
                    matViewHolder = (MATViewHolder) convertView.getTag();
                }
                // Leaf rows have no check box; in this class their checked state changes only
                // through allChecked.
                matViewHolder.mat.setText(node.getMyTakeOverNode().getMatkx());
                // Appending "" makes the value a String, so setText receives text whatever the
                // getter returns.
                matViewHolder.num.setText(node.getMyTakeOverNode().getKwmeng() + "");
                break;
            default:
                break;
        }
        return convertView;
    }

    public void allChecked(boolean checked) {

        // Sets every node in mAllNodes, then notifies, which moves the select-all box to the same
        // state. If the list is empty, the box ends up checked even when checked is false.
        for (int i = 0; i < mAllNodes.size(); i++) {
            mAllNodes.get(i).setChecked(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The super call comes first so the rows redraw. The flag then starts true and drops to
        // false on any unchecked node, so an empty mAllNodes leaves the box checked.
        super.notifyDataSetChanged();
        boolean flag = true;
        for (int i = 0; i < mAllNodes.size(); i++) {
            boolean t = mAllNodes.get(i).isChecked();
            if (!t) {
                flag = false;
            }
        }
        cb.setChecked(flag);
    }

    public List<TakeOverParam> getCheckedNodes() {
        List<TakeOverParam> list = new ArrayList<TakeOverParam>();
        // Walks mNodes, not mAllNodes, so only nodes in that list are collected. A checked node of
        // any level whose tracking bill id is 0 is skipped.
        for (int i = 0; i < mNodes.size(); i++) {
            if (mNodes.get(i).isChecked()) {
                if (mNodes.get(i).getMyTakeOverNode().getTrackingBillId() == 0) {
                    continue;
                }
                // One new parameter object per kept node, copying four fields; the result follows
                // mNodes order.
                TakeOverParam takeOverParam = new TakeOverParam();
                takeOverParam.setSourceSN(mNodes.get(i).getMyTakeOverNode().getSourceSN());
                takeOverParam.setMatnr(mNodes.get(i).getMyTakeOverNode().getMatnr());
                takeOverParam.setKwmeng(mNodes.get(i).getMyTakeOverNode().getKwmeng());
                takeOverParam.setTrackingBillId(mNodes.get(i).getMyTakeOverNode().getTrackingBillId());
                list.add(takeOverParam);
            }
        }

        return list;
    }
}
