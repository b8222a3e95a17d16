/*
 * Binds a list of completed orders to rows of one layout, and reuses child views through a holder
 * stored in the row's tag. The order type picks the icon and the text of the name field. For HEA
 * and HEQ it also fills a strip with the joined service names and a price, and the strip is hidden
 * first on every bind so that only those types show it. Each row also shows the order number,
 * another address, a date line, a flag driven by the rejection field, and a button that opens a
 * comment detail screen for the order.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.model.OrderListPageModel;
import com.galdarix.liip.driver.ui.CommentDetailActivity;

import java.io.Serializable;
import java.util.List;

public class YiwanchengListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListPageModel> orders;
	public YiwanchengListAdapter(Context context, List<OrderListPageModel> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated and its children are looked up only when no row is available for
		// reuse; otherwise the cached holder is used.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yi_list_item, null);
			holder.img 				= (ImageView) convertView.findViewById(R.id.yi_list_item_ping_img);
			holder.orderId 			= (TextView) convertView.findViewById(R.id.yi_dd_list_item_orderid_text);
			holder.customeraddr 	= (TextView) convertView.findViewById(R.id.yi_list_item_addr_text);
			holder.customername 	= (TextView) convertView.findViewById(R.id.yi_list_item_name_text);
			holder.predt 			= (TextView) convertView.findViewById(R.id.yi_dd_list_item_date_text);
			holder.comment_btn		= (ImageButton) convertView.findViewById(R.id.yi_list_item_comment_btn);
			holder.js_flag_img			= (ImageView) convertView.findViewById(R.id.js_flag_img);
			holder.bottom_layout		= (LinearLayout) convertView.findViewById(R.id.yi_dd_list_item_order_other_layout);
			holder.service_tv			= (TextView) convertView.findViewById(R.id.yi_dd_list_item_order_addservice_text);
			holder.price_tv				= (TextView) convertView.findViewById(R.id.yi_dd_list_item_order_price_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset before the type check, because a recycled row may come from an HEA or HEQ order
		// whose strip was made visible.
		holder.bottom_layout.setVisibility(View.GONE);
		if (orders.get(position).getOrderType().equals("W")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1);
			// W and YSLJ rows put the customer address, not a name, into the name field.
			holder.customername.setText(orders.get(position).getCustomerAddr());
		}else if(orders.get(position).getOrderType().equals("HEA")){
			holder.img.setBackgroundResource(R.drawable.sysicon4);
			// Shows the first receiver address plus a suffix; the receiver list needs at least one
			// entry, or get(0) throws.
			holder.customername.setText(orders.get(position).
						getReceiverAddressList().get(0).getAddress()+"等");
			holder.bottom_layout.setVisibility(View.VISIBLE);
			String ser = "";
			// Joins service names with commas and cuts the trailing comma, so A and B give "A,B".
			// A single empty name, or a list that ListUtils sizes as 0, falls back to the
			// placeholder text.
			if (ListUtils.getSize(orders.get(position).
					getOrderAdditionalServiceList())>0) {
				for (int i = 0; i < orders.get(position).
										getOrderAdditionalServiceList().size(); i++) {
					String temp = orders.get(position).
							getOrderAdditionalServiceList().get(i).getName();
					ser = ser + temp+",";
				}
				ser = ser.substring(0, ser.length()-1);
				if (ser.equals("")) ser = "无";
			}else {
				ser = "无";
			}
			holder.service_tv.setText(ser);
			// HEA shows the estimate for payment types "2" and "3"; any other type shows a zero
			// price. The payment and its type must be non-null.
			if (orders.get(position).getOrderPayment().
					getPaymentType().equals("2")||orders.get(position).
							getOrderPayment().
							getPaymentType().equals("3")) {
				holder.price_tv.setText("￥"+orders.get(position).
							getOrderPayment().
							getEstimateAmount());
			}else {
				holder.price_tv.setText("￥0");
			}

		}else if(orders.get(position).getOrderType().equals("HEQ")){
			holder.img.setBackgroundResource(R.drawable.xu);
			holder.customername.setText(orders.get(position).
					getReceiverAddressList().get(0).getAddress()+"等");
			holder.bottom_layout.setVisibility(View.VISIBLE);
			String ser = "";
			if (ListUtils.getSize(orders.get(position).
					getOrderAdditionalServiceList())>0) {
				for (int i = 0; i < orders.get(position).
										getOrderAdditionalServiceList().size(); i++) {
					String temp = orders.get(position).
							getOrderAdditionalServiceList().get(i).getName();
					ser = ser + temp+",";
				}
				ser = ser.substring(0, ser.length()-1);
				if (ser.equals("")) ser = "无";
			}else {
				ser = "无";
			}
			holder.service_tv.setText(ser);
			// HEQ shows the estimate only for payment type "2", so "3" shows a zero price here.
			if (orders.get(position).getOrderPayment().
														getPaymentType().equals("2")) {
				holder.price_tv.setText("￥"+orders.get(position).
						getOrderPayment().
						getEstimateAmount());
			}else {
				holder.price_tv.setText("￥0");
			}
		}else if(orders.get(position).getOrderType().equals("YSLJ")){
			holder.img.setBackgroundResource(R.drawable.sysicon_lan);
			holder.customername.setText(orders.get(position).getCustomerAddr());
		}
		holder.orderId.setText(orders.get(position).getOrderNo());
		holder.customeraddr.setText(orders.get(position).getFhrAdd());
		// The pre date is appended to the prefix unformatted.
		holder.predt.setText("签收"+orders.get(position).getOrderPreDt());
		// Only the value "1" shows the flag, and the field must not be null. The else branch hides
		// the flag again on recycled rows.
		if (orders.get(position).getIsRejection().equals("1")) {
			holder.js_flag_img.setVisibility(View.VISIBLE);
		}else {
			holder.js_flag_img.setVisibility(View.GONE);
		}
		// A new listener on each bind looks up the list at click time using the captured position,
		// so it opens whichever order is at that position when tapped.
		holder.comment_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommentDetailActivity.class);
				// The cast selects the Serializable overload of putExtra; the detail screen gets
				// the order under the key "order".
				intent.putExtra("order",(Serializable)orders.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView img;
		private TextView orderId;
		private TextView customername;
		private TextView predt;
		private TextView customeraddr;
		private TextView service_tv;
		private TextView price_tv;
		private ImageButton comment_btn;
		private ImageView js_flag_img;
		private LinearLayout bottom_layout ;
	}
}
