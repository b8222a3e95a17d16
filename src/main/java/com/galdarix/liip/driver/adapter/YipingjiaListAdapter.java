/*
 * Binds a list of rated orders to rows of one layout, and reuses child views through a holder
 * stored in the row's tag. Each row gets an icon picked from the order's external system id. It
 * also shows the order number, an address, a time line and a receiver line, plus a rating whose
 * text and icon come from the order status string.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderListPageModel;

import java.util.List;

public class YipingjiaListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListPageModel> orders;
	public YipingjiaListAdapter(Context context, List<OrderListPageModel> orders) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated only when no row is available for reuse; recycled rows take their
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yi_pj_list_item, null);
			holder.img 				= (ImageView) convertView.findViewById(R.id.yi_pj_item_img);
			holder.orderNo 			= (TextView) convertView.findViewById(R.id.yi_pj_item_orderNo_text);
			holder.addr 			= (TextView) convertView.findViewById(R.id.yi_pj_item_addr_text);
			holder.time 			= (TextView) convertView.findViewById(R.id.yi_pj_item_time_text);
			holder.name 			= (TextView) convertView.findViewById(R.id.yi_pj_item_name_text);
			holder.level_img		= (ImageView) convertView.findViewById(R.id.yi_pj_item_level_img);
			holder.level 			= (TextView) convertView.findViewById(R.id.yi_pj_item_level_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the ids "1", "1001", "4" and "3" set an icon, and any other id sets none. The id
		// must not be null because equals is called on it.
		if (orders.get(position).getExternalSystemId().equals("1")) {
			holder.img.setBackgroundResource(R.drawable.sysicon1);
		}else if(orders.get(position).getExternalSystemId().equals("1001")){
			holder.img.setBackgroundResource(R.drawable.sysicon1001);
		}else if(orders.get(position).getExternalSystemId().equals("4")){
			holder.img.setBackgroundResource(R.drawable.sysicon4);
		}else if(orders.get(position).getExternalSystemId().equals("3")){
			holder.img.setBackgroundResource(R.drawable.sysicon3);
		}
		holder.orderNo.setText(orders.get(position).getOrderNo());
		holder.addr.setText(orders.get(position).getCustomerAddr());
		// The pre date value is shown after the label unformatted; a null value prints as null.
		holder.time.setText("签收时间："+orders.get(position).getOrderPreDt());
		holder.name.setText("收货方："+orders.get(position).getCustomerName());
		// The status string holds the rating. Each of the five known values is copied into the
		// level text and maps to comment_1 through comment_5 in the order listed; any other value
		// changes neither view.
		if (orders.get(position).getOrderStatus().equals("非常满意")) {
			holder.level.setText("非常满意");
			holder.level_img.setBackgroundResource(R.drawable.comment_1);
		}else if(orders.get(position).getOrderStatus().equals("满意")){
			holder.level.setText("满意");
			holder.level_img.setBackgroundResource(R.drawable.comment_2);
		}else if(orders.get(position).getOrderStatus().equals("一般")){
			holder.level.setText("一般");
			holder.level_img.setBackgroundResource(R.drawable.comment_3);
		}else if(orders.get(position).getOrderStatus().equals("不满意")){
			holder.level.setText("不满意");
			holder.level_img.setBackgroundResource(R.drawable.comment_4);
		}else if(orders.get(position).getOrderStatus().equals("不可接受")){
			holder.level.setText("不可接受");
			holder.level_img.setBackgroundResource(R.drawable.comment_5);
		}
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView img;
		private TextView orderNo;
		private TextView addr;
		private TextView time;
		private TextView name;
		private ImageView level_img;
		private TextView level;
	}
}
