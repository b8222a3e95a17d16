/*
 * Shows income records in a list. Each row shows the amount prefixed with "+", a dispatch number
 * with its label, and the date string, using a view holder so that recycled rows skip the view
 * lookups.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.IncomeItemModel;

import java.util.List;

public class IncomeListAdapter extends BaseAdapter{
    private Context context;
    private List<IncomeItemModel> incomeItemModels;
    public IncomeListAdapter(Context context, List<IncomeItemModel> list) {
        this.context = context;
        this.incomeItemModels = list;
    }

    @Override
    public int getCount() {
        // The count comes directly from the list, so the list passed to the constructor must be
        // non-null.
        return incomeItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at that position, giving click handlers direct access to the record.
        return incomeItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first inflation the three text views are found and kept in a holder stored as the
        // view's tag. Recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row's root layout parameters are not taken
            // from the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.income_list_item, null);
            viewHolder.income = (TextView) convertView.findViewById(R.id.income_item_income_text);
            viewHolder.peichedan = (TextView) convertView.findViewById(R.id.income_item_peichedan_text);
            viewHolder.date = (TextView) convertView.findViewById(R.id.income_item_date_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The amount is shown as given, with "+" added in front, so an income of "120" is
        // displayed as "+120". A null income would read "+null".
        viewHolder.income.setText("+" + incomeItemModels.get(position).getIncome());
        viewHolder.peichedan.setText("配车单号："+incomeItemModels.get(position).getDispatchNo());
        viewHolder.date.setText(incomeItemModels.get(position).getIncomeDate());
        return convertView;
    }

    private class ViewHolder{
        private TextView income;
        private TextView peichedan;
        private TextView date;
    }
}
