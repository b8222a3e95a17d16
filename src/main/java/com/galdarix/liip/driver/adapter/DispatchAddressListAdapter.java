/*
 * Lists dispatch addresses, with a count per address, through a plain ListView adapter. A row view
 * is inflated from dispatch_address_list_item once and then reused through a ViewHolder kept in
 * the view tag. Each bind reads the address and count of the BidBillDetail at the same position in
 * the list passed to the constructor.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.BidBillDetail;

import java.util.List;

public class DispatchAddressListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; position i in this list is row i, and item ids are just those positions.
     */
    private List<BidBillDetail> bidBillDetails;

    public DispatchAddressListAdapter(Context context, List<BidBillDetail> bidBillDetails){
        super();
        this.context = context;
        this.bidBillDetails = bidBillDetails;
    }

    @Override
    public int getCount() {
        return bidBillDetails.size();
    }

    @Override
    public Object getItem(int i) {
        return bidBillDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a null convertView causes inflation and view lookup; otherwise the cached holder is
        // reused and just the two texts are bound again.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_address_list_item, null);
            holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
            holder.count_tv = (TextView) view.findViewById(R.id.count_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.address_tv.setText(bidBillDetails.get(i).getAddress());
        holder.count_tv.setText(bidBillDetails.get(i).getCount());
        return view;
    }

    private class ViewHolder{
        private TextView address_tv;
        private TextView count_tv;
    }
}
