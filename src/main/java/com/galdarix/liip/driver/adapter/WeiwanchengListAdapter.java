/*
 * Binds a list of orders to rows of one inflated layout, and reuses each row's child views through
 * a holder stored in the row's tag. For each row, the order type picks the icon, which text goes
 * into the name and time fields, and whether the services-and-price strip and the extra button
 * show; the other fields are filled the same way for every type. Each bind also attaches new click
 * listeners that carry that row's order. Those listeners open a call popup, a popup shown after a
 * location broadcast, a route map screen, or a further popup.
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
import com.galdarix.liip.driver.ui.RouteMapActivity;
import com.galdarix.liip.driver.view.CallPhonePop;
import com.galdarix.liip.driver.view.OtherPopWindow;
import com.galdarix.liip.driver.view.QianshouPop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeiwanchengListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, and by the listeners to start activities, send broadcasts and build
	 * popups.
	 */
	private Context context;
	/**
	 * Holds the caller's list by reference, so getCount and getView see later changes to it once
	 * the list view refreshes.
	 */
	private List<OrderListPageModel> orders;
	public WeiwanchengListAdapter(Context context, List<OrderListPageModel> orders) {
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
		// The position doubles as the id, so an id stays tied to an order only while the list
		// order stays the same.
		return position;
	}
	
	/**
	 * Defers to BaseAdapter, which reports one view type, so any recycled row can be rebound to
	 * any order.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its children are looked up once and kept in the tag; later binds skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wei_dd_list_item2, null);
			holder.img 					= (ImageView) convertView.findViewById(R.id.wei_list_item_order_img);
			holder.orderId 				= (TextView) convertView.findViewById(R.id.wei_dd_list_item_orderId_text);
			holder.customeraddr 		= (TextView) convertView.findViewById(R.id.wei_dd_list_item_customeraddr_text);
			holder.customername 		= (TextView) convertView.findViewById(R.id.wei_dd_list_item_customername_text);
			holder.predt 				= (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_predt_text);
			holder.qianshou 			= (ImageButton) convertView.findViewById(R.id.wei_list_item_qianshou_btn);
			holder.map_btn 				= (ImageButton) convertView.findViewById(R.id.wei_list_item_addr_btn);
			holder.phone_btn 			= (ImageButton)convertView.findViewById(R.id.wei_list_item_phone_btn);
			holder.order_states			= (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_states_text);
			holder.other_layout			= (LinearLayout) convertView.findViewById(R.id.wei_dd_list_item_order_other_layout);
			holder.addService_tv		= (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_addservice_text);
			holder.price_tv				= (TextView) convertView.findViewById(R.id.wei_dd_list_item_order_price_text);
			holder.other_btn			= (ImageButton) convertView.findViewById(R.id.wei_list_item_other_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order type chooses the row style, and it must not be null since equals is called on
		// it. W and YSLJ differ only in icon, while HEA and HEQ differ in icon and in which
		// payment types show a price.
		if (orders.get(position).getOrderType().equals("W")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1);
			holder.other_layout.setVisibility(View.GONE);
			holder.customername.setText(orders.get(position).getCustomerName());
			// A dispatch date of 0 counts as unset and leaves only the label; any other value is
			// read as milliseconds since the epoch and formatted to the minute.
			if (orders.get(position).getDispatchDate()!=0) {
				String date =new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(orders.get(position).getDispatchDate()));
				holder.predt.setText("配车时间："+date);
			}else {
				holder.predt.setText("配车时间：");
			}
			holder.other_btn.setVisibility(View.GONE);
		}else if(orders.get(position).getOrderType().equals("HEA")){
			holder.img.setBackgroundResource(R.drawable.sysicon4);
			holder.other_layout.setVisibility(View.VISIBLE);
			String ser = "";
			// Joins the names of the additional services with commas and cuts the trailing comma,
			// so names A and B give "A,B". A single empty name reduces to an empty string and,
			// like a list that ListUtils sizes as 0, falls back to the placeholder text.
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
			holder.addService_tv.setText(ser);
			
			// HEA rows show the estimated amount only for payment types "2" or "3"; any other
			// type, such as "1", shows a zero price. The payment and its type must be non-null.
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

			// Shows the first receiver address plus a suffix; the receiver list needs at least one
			// entry, or get(0) throws.
			holder.customername.setText(orders.get(position).
					getReceiverAddressList().get(0).getAddress()+"等");
			// A null send time shows fixed text in place of the time.
			if (orders.get(position).getSendTime()==null) {
				holder.predt.setText("发货时间：还未发货");
			}else {
				holder.predt.setText("发货时间："+orders.get(position).getSendTime());
			}
			holder.other_btn.setVisibility(View.VISIBLE);
		}else if(orders.get(position).getOrderType().equals("HEQ")){
			holder.img.setBackgroundResource(R.drawable.xu);
			holder.other_layout.setVisibility(View.VISIBLE);
			
			holder.customername.setText(orders.get(position).
					getReceiverAddressList().get(0).getAddress()+"等");
			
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
			
			holder.addService_tv.setText(ser);
			
			// Unlike HEA, only payment type "2" shows the estimate here; "3" shows a zero price.
			if (orders.get(position).getOrderPayment().
														getPaymentType().equals("2")) {
				holder.price_tv.setText("￥"+orders.get(position).
						getOrderPayment().
						getEstimateAmount());
			}else {
				holder.price_tv.setText("￥0");
			}
			
			if (orders.get(position).getSendTime()==null) {
				holder.predt.setText("发货时间：还未发货");
			}else {
				holder.predt.setText("发货时间："+orders.get(position).getSendTime());
			}
			holder.other_btn.setVisibility(View.VISIBLE);
		}else if(orders.get(position).getOrderType().equals("YSLJ")){
			holder.img.setBackgroundResource(R.drawable.sysicon_lan);
			holder.other_layout.setVisibility(View.GONE);
			holder.customername.setText(orders.get(position).getCustomerName());
			if (orders.get(position).getDispatchDate()!=0) {
				String date =new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(orders.get(position).getDispatchDate()));
				holder.predt.setText("配车时间："+date);
			}else {
				holder.predt.setText("配车时间：");
			}
			holder.other_btn.setVisibility(View.GONE);
		}
		  
		// Set for every order type, after the type-specific part, with the dispatch number and
		// order number on two lines.
		holder.orderId.setText("配单号："+orders.get(position).getDispatchNo()+"\n"
				+"提单号："+orders.get(position).getOrderNo());
		holder.customeraddr.setText(orders.get(position).getFhrAdd());
		holder.order_states.setText(orders.get(position).getOrderStatus());
		// Listeners are rebuilt on every bind so each one carries the order at this position, not
		// the order the recycled row showed before.
		holder.map_btn.setOnClickListener(new OnMapClickListener(orders.get(position)));
		holder.phone_btn.setOnClickListener(new onPhoneClickListener(orders.get(position),holder.phone_btn));
		// This popup is anchored to the phone button, not to the button that was clicked.
		holder.qianshou.setOnClickListener(new OnQianshouCilickListener(orders.get(position),holder.phone_btn));
		// The listener builds its popup in its constructor, so a popup object is created on every
		// bind, even if it is never shown.
		holder.other_btn.setOnClickListener(new OnOtherClickListener(position));
		return convertView;
	}
	
	/**
	 * Caches a row's child views so getView can set them without repeated lookups.
	 */
	private class ViewHolder{
		private ImageView img;
		private TextView orderId;
		private TextView customername;
		private TextView predt;
		private TextView customeraddr;
		private TextView order_states;
		private ImageButton qianshou;
		private ImageButton map_btn;
		private ImageButton phone_btn;
		private LinearLayout other_layout;
		private TextView addService_tv;
		private TextView price_tv;
		private ImageButton other_btn;
	}
	
	/**
	 * Opens a call popup for the bound order, anchored to the button given at construction.
	 */
	private class onPhoneClickListener implements OnClickListener{
		private OrderListPageModel deliveryOrderListModel;
		private ImageButton btn;
		
		public onPhoneClickListener(OrderListPageModel deliveryOrderListModel,ImageButton btn) {
			super();
			this.deliveryOrderListModel = deliveryOrderListModel;
			this.btn = btn;
		}

		@Override
		public void onClick(View v) {
			CallPhonePop pop = new CallPhonePop(context,deliveryOrderListModel);
			pop.showPop(btn);
		}
		
	}
	
	private class OnQianshouCilickListener implements OnClickListener{
		private OrderListPageModel order;
		private ImageButton btn ;
		
		public OnQianshouCilickListener(OrderListPageModel order, ImageButton btn) {
			super();
			this.order = order;
			this.btn = btn;
		}

		@Override
		public void onClick(View v) {
			// Broadcasts the gps_location action first, then shows a drop-down popup for the order
			// below the anchor button.
			context.sendBroadcast(new Intent(
					"gps_location"));

			QianshouPop pop = new QianshouPop(context,order);
			pop.showAsDropDown(btn);
		}
		
	}
	
	private class OnMapClickListener implements OnClickListener{
		private OrderListPageModel deliveryOrderListModel;
		
		public OnMapClickListener(OrderListPageModel deliveryOrderListModel) {
			super();
			this.deliveryOrderListModel = deliveryOrderListModel;
		}

		@Override
		public void onClick(View v) {
			// Passes the order to the route map screen under the key "order".
			Intent intent = new Intent(context, RouteMapActivity.class);
			intent.putExtra("order",deliveryOrderListModel);
			context.startActivity(intent);
		}
	}
	
	private class OnOtherClickListener implements OnClickListener{
		private OtherPopWindow op ;

		public OnOtherClickListener(int position) {
			super();
			// The order is read from the list at construction, so the popup keeps that order even
			// if the list changes before the click.
			op = new OtherPopWindow(context,orders.get(position));
		}

		@Override
		public void onClick(View v) {
			// Drops the popup below the clicked view, which is the row's extra button.
			op.showAsDropDown(v);
		}
		
	}
}
