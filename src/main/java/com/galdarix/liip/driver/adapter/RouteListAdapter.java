/*
 * Lists the stops of a route as rows. The first row is the sending point, the last is the end
 * point and any in between are intermediate stops, each with its own icon. Hint text differs
 * between the first row and the others, so an empty row still says what to enter. The contact line
 * joins the contact and the phone number.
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
import com.galdarix.liip.driver.common.ListUtils;
import com.galdarix.liip.driver.model.RouteAddress;

import java.util.List;

public class RouteListAdapter extends BaseAdapter {
	private List<RouteAddress> routeModels;
	private Context context;
	private int flag;

	public RouteListAdapter(Context context, List<RouteAddress> routeModels,
			int flag) {
		this.context = context;
		this.routeModels = routeModels;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return routeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return routeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.route_list_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.route_list_right_img);
			holder.addr = (TextView) convertView
					.findViewById(R.id.route_list_addr_text);
			holder.contact_info = (TextView) convertView
					.findViewById(R.id.route_list_contact_info_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position 0 is tested first, so a one-item list shows the start icon and never the end
		// icon. With 3 items: row 0 start, row 1 center, row 2 end.
		if (position == 0)
			holder.img.setBackgroundResource(R.drawable.icon_address_start);
		else if (position == ListUtils.getSize(routeModels) - 1)
			holder.img.setBackgroundResource(R.drawable.icon_address_end);
		else
			holder.img.setBackgroundResource(R.drawable.icon_address_center);

		// Hints appear only while the text is empty. The first row prompts for sender details and
		// every other row for receiver details.
		if (position == 0) {
			holder.addr.setHint("添加发货地址");
			holder.contact_info.setHint("添加发货人信息");
		} else {
			holder.addr.setHint("添加收货地址");
			holder.contact_info.setHint("添加收货人信息");
		}

		holder.addr.setText(routeModels.get(position).getAddress());

		// Only the contact is tested. If it is null, the text is cleared so the hint shows. The
		// phone number is appended as is, so a null tel appears as the text "null".
		if (routeModels.get(position).getContact() != null)
			holder.contact_info.setText(routeModels.get(position).getContact()
					+ " " + routeModels.get(position).getTel());
		else
			holder.contact_info.setText("");

		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView addr;
		private TextView contact_info;
	}

}
