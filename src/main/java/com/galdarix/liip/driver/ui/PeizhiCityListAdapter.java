/*
 * Adapter for the list of configured cities. Each City shows its name with a delete hint, except
 * an entry named "添加城市", which is drawn as a blue add item. Which entry is the add item is decided
 * by the caller's list. ViewHolder keeps the text view on the row's tag so it is looked up only
 * when the row is inflated.
 */
package com.galdarix.liip.driver.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.model.City;

import java.util.List;

/**
 * 抢单配置的城市列表：已配置城市（点击删除）和最后一项“添加城市”
 */
public class PeizhiCityListAdapter extends BaseAdapter {
	private static final String ADD_CITY = "添加城市";

	private Context context;
	private List<City> cities;

	public PeizhiCityListAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			holder.name = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String cityName = cities.get(position).getCityName();
		// Both branches set the text colour because a recycled row keeps the colour of the item it
		// showed before.
		if (ADD_CITY.equals(cityName)) {
			holder.name.setText("+ " + ADD_CITY);
			holder.name.setTextColor(Color.parseColor("#1e88e5"));
		} else {
			holder.name.setText(cityName + "（点击删除）");
			holder.name.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
	}
}
