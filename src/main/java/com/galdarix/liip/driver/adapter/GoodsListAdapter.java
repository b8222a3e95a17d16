/*
 * Shows delivery order items as rows with the material text, the volume with a cubic-metre unit,
 * the package count and the weight. Views are looked up once per inflated row and kept in a
 * ViewHolder tag. Volume and weight go through the same decimal pattern.
 */
package com.galdarix.liip.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.DeliveryOrderItem;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private List<DeliveryOrderItem> deliveryOrderItems;
	private Activity activity;
	private int flag;

	public GoodsListAdapter(Activity activity,
			List<DeliveryOrderItem> deliveryOrderItems, int flag) {
		this.activity = activity;
		this.deliveryOrderItems = deliveryOrderItems;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return deliveryOrderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryOrderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the cached holder instead of inflating and searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.goods_list_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.type_text);
			holder.volume = (TextView) convertView
					.findViewById(R.id.standard_text);
			holder.weight = (TextView) convertView
					.findViewById(R.id.weight_text);
			holder.count = (TextView) convertView.findViewById(R.id.count_text);
			holder.add = (Button) convertView.findViewById(R.id.jia_btn);
			holder.cut = (Button) convertView.findViewById(R.id.jian_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows as "3.46" and
		// 2.0 as "2".
		DecimalFormat df = new DecimalFormat("#.##");
		holder.type.setText(deliveryOrderItems.get(position).getMatkx());
		// The unit is appended straight after the number, so 1.5 shows as "1.5m³".
		holder.volume.setText(df.format(deliveryOrderItems.get(position)
				.getVolumn())
				+ "m³");
		// Joining with "" makes a String, so the CharSequence overload of setText is used. A bare
		// int would select setText(int), which treats the number as a string resource id.
		holder.count.setText(deliveryOrderItems.get(position).getPackageNum() + "");
		holder.weight.setText(df.format(deliveryOrderItems.get(position)
				.getWeight()) + "");

		return convertView;
	}

	private class ViewHolder {
		private Button add;
		private TextView type;
		private TextView volume;
		private TextView weight;
		private TextView count;

		private Button cut;
	}

}
