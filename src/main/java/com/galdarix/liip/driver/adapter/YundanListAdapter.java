/*
 * Shows customers as expandable groups with their orders as children, each row a code-built
 * checkbox plus text. Check state is kept on the model objects, not on views, so a recycled row is
 * always rebound from OrderByCustomer.isChecked or OrderItem.isChecked. A group click flips the
 * customer and copies that value to every one of its orders. A child click flips one order, then
 * sets the customer checked only when all its orders are checked. Both clicks end with
 * notifyDataSetChanged, so every visible row redraws from the updated models.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.model.OrderByCustomer;
import com.galdarix.liip.driver.model.OrderItem;

import java.util.List;

/**
 * 验证码签收的运单列表：按客户分组，客户和运单都可勾选（勾选客户即勾选其全部运单）
 */
public class YundanListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, not copied: the click handlers change these objects, so the caller reads
     * the final check state from its own list.
     */
    private List<OrderByCustomer> orderByCustomers;

    public YundanListAdapter(Context context, List<OrderByCustomer> orderByCustomers) {
        this.context = context;
        this.orderByCustomers = orderByCustomers;
    }

    @Override
    public int getGroupCount() {
        // A null list shows as an empty list instead of failing.
        return orderByCustomers == null ? 0 : orderByCustomers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrderItem> items = orderByCustomers.get(groupPosition).getOrderItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderByCustomers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderByCustomers.get(groupPosition).getOrderItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Only new rows are built; a recycled row reuses the holder stored in its tag and just
        // gets fresh text, check state and listener.
        if (convertView == null) {
            holder = new GroupViewHolder();
            LinearLayout item = row();
            holder.checkBox = checkBox();
            holder.name = new TextView(context);
            holder.name.setTextSize(16);
            holder.name.setTextColor(Color.BLACK);
            item.addView(holder.checkBox);
            item.addView(holder.name);
            convertView = item;
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final OrderByCustomer customer = orderByCustomers.get(groupPosition);
        holder.name.setText(customer.getCustomerName());
        holder.checkBox.setChecked(customer.isChecked());
        // The listener is replaced on every bind so it captures the customer at this position; a
        // plain click listener is used because setChecked above does not fire it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the model, not from the checkbox. Example: a customer
                // with 3 orders, 1 of them checked, shows unchecked; one click sets the customer
                // and all 3 orders to checked, and another click clears all 4.
                boolean checked = !customer.isChecked();
                customer.setChecked(checked);
                if (customer.getOrderItems() != null) {
                    for (OrderItem item : customer.getOrderItems()) {
                        item.setChecked(checked);
                    }
                }
                // Redraws the child rows too, since their state changed without their views being
                // touched.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LinearLayout item = row();
            // Indents child rows by 30 dp on the left, converted to pixels by screen density; at
            // density 2.0 that is 60 px, while the other three sides keep the 8 dp from row().
            item.setPadding((int) (30 * context.getResources().getDisplayMetrics().density), item.getPaddingTop(),
                    item.getPaddingRight(), item.getPaddingBottom());
            holder.checkBox = checkBox();
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.bstkd = new TextView(context);
            holder.bstkd.setTextSize(15);
            holder.bstkd.setTextColor(Color.BLACK);
            holder.shrName = new TextView(context);
            holder.shrName.setTextSize(13);
            holder.shrName.setTextColor(Color.GRAY);
            texts.addView(holder.bstkd);
            texts.addView(holder.shrName);
            item.addView(holder.checkBox);
            item.addView(texts);
            convertView = item;
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final OrderByCustomer customer = orderByCustomers.get(groupPosition);
        final OrderItem orderItem = customer.getOrderItems().get(childPosition);
        holder.bstkd.setText("订单号：" + orderItem.getBstkd());
        // A missing consignee name shows as just the label instead of the text null.
        holder.shrName.setText("收货人：" + (orderItem.getShrName() == null ? "" : orderItem.getShrName()));
        holder.checkBox.setChecked(orderItem.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After flipping this order, the customer is rechecked against all its orders.
                // Example: with 2 of 3 orders checked, checking the third makes the customer
                // checked; unchecking any one then clears it.
                orderItem.setChecked(!orderItem.isChecked());
                boolean all = true;
                for (OrderItem item : customer.getOrderItems()) {
                    if (!item.isChecked()) {
                        all = false;
                        break;
                    }
                }
                customer.setChecked(all);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection; changes go only through their checkboxes.
        return false;
    }

    private LinearLayout row() {
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padding, padding, padding, padding);
        return item;
    }

    private CheckBox checkBox() {
        CheckBox checkBox = new CheckBox(context);
        // A focusable checkbox would take focus from the row, and the list could then no longer
        // handle row clicks such as expanding a group.
        checkBox.setFocusable(false);
        return checkBox;
    }

    private class GroupViewHolder {
        private CheckBox checkBox;
        private TextView name;
    }

    private class ChildViewHolder {
        private CheckBox checkBox;
        private TextView bstkd;
        private TextView shrName;
    }
}
