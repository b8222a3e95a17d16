/*
 * Shows order evaluations as an expandable list in which each evaluation is one group with exactly
 * one child. The group row shows the evaluation source and the overall rating label with a
 * matching icon. The child row shows three star ratings, the remark and a handle button, whose
 * listener opens ChuliChapingActivity with that evaluation's id. Both view methods reuse rows
 * through holder objects kept in the view tag, and every call reads the list given to the
 * constructor.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderEvaluation;
import com.galdarix.liip.driver.ui.ChuliChapingActivity;

import java.util.List;

public class CommentDetailListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied; group index i maps directly to evaluations.get(i), so changes
     * to the caller's list show after the adapter is notified.
     */
    private List<OrderEvaluation> evaluations;

    public CommentDetailListAdapter(Context context, List<OrderEvaluation> evaluations) {
        super();
        this.context = context;
        this.evaluations = evaluations;
    }

    @Override
    public int getGroupCount() {
        // The group count equals the evaluation count, so an empty list gives an empty view.
        return evaluations.size();
    }

    @Override
    public Object getGroup(int i) {
        return evaluations.get(i);
    }

    /**
     * The single child of group i is the same evaluation object as the group, because all child
     * fields come from that one record.
     */
    @Override
    public Object getChild(int i, int i1) {
        return evaluations.get(i);
    }

    @Override
    public long getGroupId(int i) {
        // Group ids are plain positions, and with hasStableIds false they are not treated as
        // identities across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates comment_group_item only when no reused view is passed in; a reused view carries its
     * GroupViewHolder in its tag, so the findViewById lookups happen once per row view.
     */
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null){
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.comment_group_item, null);
            holder.pingjiaqudao_tv = (TextView) view.findViewById(R.id.ddpingjia_pingjiaqudao_text);
            holder.pingjiastate_tv = (TextView) view.findViewById(R.id.ddpingjia_order_state_text);
            view.setTag(holder);
        }else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.pingjiaqudao_tv.setText(evaluations.get(i).getSource());
        // Compares the overall rating with four fixed labels, mapped in order to icons ev_1 to
        // ev_4 drawn left of the text. Any other value falls through to the fifth label with ev_5.
        // getReceiverOverallRating must not be null, since equals is called on it.
        if (evaluations.get(i).getReceiverOverallRating().equals("非常满意")){
            holder.pingjiastate_tv.setText("非常满意");
            holder.pingjiastate_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ev_1,0,0,0);
        }else if (evaluations.get(i).getReceiverOverallRating().equals("满意")){
            holder.pingjiastate_tv.setText("满意");
            holder.pingjiastate_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ev_2,0,0,0);
        }else if (evaluations.get(i).getReceiverOverallRating().equals("一般")){
            holder.pingjiastate_tv.setText("一般");
            holder.pingjiastate_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ev_3,0,0,0);
        }else if (evaluations.get(i).getReceiverOverallRating().equals("不满意")){
            holder.pingjiastate_tv.setText("不满意");
            holder.pingjiastate_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ev_4,0,0,0);
        }else {
            holder.pingjiastate_tv.setText("不可接受");
            holder.pingjiastate_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ev_5,0,0,0);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null){
            holder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.comment_child_item, null);
            holder.wuliusudu_ratingBar = (RatingBar) view.findViewById(R.id.wuliusudu_ratingBar);
            holder.fuwutaidu_ratingBar = (RatingBar) view.findViewById(R.id.fuwutaidu_ratingBar);
            holder.chanpinzhiliang_ratingBar = (RatingBar) view.findViewById(R.id.chanpinzhiliang_ratingBar);
            holder.pingjiaxiangqing_tv = (TextView) view.findViewById(R.id.pingjiaxiangqing_text);
            holder.mashangchuli_btn = (Button) view.findViewById(R.id.mashangchuli_btn);
            view.setTag(holder);
        }else {
            holder = (ChildViewHolder) view.getTag();
        }

        // Each score arrives as a string in which the literal text "null" means no value and gives
        // a zero rating. Any other text goes through Float.parseFloat, so "4.5" sets a rating of
        // 4.5, while non-numeric text throws NumberFormatException.
        if (!evaluations.get(i).getReceiverLogisticsSpeed().equals("null")){
            holder.wuliusudu_ratingBar.setRating(Float.parseFloat(evaluations.get(i).getReceiverLogisticsSpeed()));
        }else {
            holder.wuliusudu_ratingBar.setRating(0);
        }
        if (!evaluations.get(i).getReceiverServiceAttitude().equals("null")){
            holder.fuwutaidu_ratingBar.setRating(Float.parseFloat(evaluations.get(i).getReceiverServiceAttitude()));
        }else {
            holder.fuwutaidu_ratingBar.setRating(0);
        }
        if (!evaluations.get(i).getReceiverProductQuality().equals("null")){
            holder.chanpinzhiliang_ratingBar.setRating(Float.parseFloat(evaluations.get(i).getReceiverProductQuality()));
        }else {
            holder.chanpinzhiliang_ratingBar.setRating(0);
        }
        // The remark follows the same "null" text rule and shows as empty text in that case.
        if (evaluations.get(i).getReceiverRemark().equals("null")){
            holder.pingjiaxiangqing_tv.setText("");
        }else {
            holder.pingjiaxiangqing_tv.setText(evaluations.get(i).getReceiverRemark());
        }
        // The handle button is visible only for the two lowest labels, the ones given ev_4 and
        // ev_5 in the group row, and is GONE for every other rating.
        if (evaluations.get(i).getReceiverOverallRating().equals("不可接受") ||
                evaluations.get(i).getReceiverOverallRating().equals("不满意")){
            holder.mashangchuli_btn.setVisibility(View.VISIBLE);
        }else {
            holder.mashangchuli_btn.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a reused button always carries the id of the
        // evaluation now shown and not one from an earlier row.
        holder.mashangchuli_btn.setOnClickListener(new OnChuliClickListener(evaluations.get(i).getOrderEvaluationId()));
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Every evaluation has exactly one child, which holds its details.
        return 1;
    }
    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are not selectable; the only action in a child row is its button.
        return false;
    }

    /**
     * Caches the child row's views after the first inflation, so rebinding skips findViewById.
     */
    private class ChildViewHolder{
        private RatingBar wuliusudu_ratingBar;
        private RatingBar fuwutaidu_ratingBar;
        private RatingBar chanpinzhiliang_ratingBar;
        private TextView pingjiaxiangqing_tv;
        private Button mashangchuli_btn;
    }

    private class GroupViewHolder{
        private TextView pingjiaqudao_tv;
        private TextView pingjiastate_tv;
    }

    /**
     * Captures the evaluation id at bind time, so a click opens the handle screen for the record
     * that row displays.
     */
    private class OnChuliClickListener implements View.OnClickListener {

        private String orderEvaluationId;

        public OnChuliClickListener(String orderEvaluationId){
            this.orderEvaluationId = orderEvaluationId;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Passes the click to VdsAgent before starting the activity.
            VdsAgent.onClick(this, v);
            Intent intent = new Intent(context, ChuliChapingActivity.class);
            // The id is put under the extra key orderEvaluationId, which ChuliChapingActivity must
            // read under the same key; the adapter's context starts the activity.
            intent.putExtra("orderEvaluationId", orderEvaluationId);
            context.startActivity(intent);
        }
    }

}
