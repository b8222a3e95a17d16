/*
 * Shows one level of a nested address list, chosen by flag: 0 shows every Addr by its province
 * name, 1 shows the cities of addrs[parentPos], and 2 shows the districts of city chlidPos inside
 * that Addr. getCount, getItem and getView all switch on the same flag and read the same indices,
 * so parentPos and chlidPos must point at existing entries. Any other flag gives a count of zero
 * and null items.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.Addr;
import com.galdarix.liip.driver.model.City;
import com.galdarix.liip.driver.model.Dist;

import java.util.List;

public class CityThreeListAdapter extends BaseAdapter{

	private Context context;
	private List<Addr> addrs;
	/**
	 * All three are fixed at construction, so showing another level or parent needs a new adapter.
	 */
	private int parentPos,chlidPos,flag;
	
	
	public CityThreeListAdapter(Context context, List<Addr> addrs,int parentPos,int chlidPos,int flag) {
		
		this.context = context;
		this.addrs = addrs;
		this.parentPos=parentPos;
		this.chlidPos=chlidPos;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		int count=0;
		switch (flag) {
		case 0:
			count=addrs.size();
			break;
		case 1:
			// For example, with parentPos 2 the count is the number of cities of the third Addr.
			count=addrs.get(parentPos).getCities().size();
			break;
		case 2:
			// Level 2 casts the city element to City to reach its districts; this case falls
			// through into the default, which does nothing.
			count=((City)addrs.get(parentPos).getCities().get(chlidPos)).getDists().size();
		default:
			break;
		}
		return count;
		
	}

	@Override
	public Object getItem(int position) {
		Object obj=null;
		switch (flag) {
		case 0:
			obj = addrs.get(position);
			break;
		case 1:
			obj=addrs.get(parentPos).getCities().get(position);
			break;
		case 2:
			obj=((City)addrs.get(parentPos).getCities().get(chlidPos)).getDists().get(position);
		default:
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.city_list_item, null);
			holder.textView=(TextView)convertView.findViewById(R.id.city_list_item_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		switch (flag) {
		case 0:
			holder.textView.setText(addrs.get(position).getProName());
			break;
		case 1:
			holder.textView.setText(((City)addrs.get(parentPos).getCities().get(position)).getCityName());
			break;
		case 2:
			holder.textView.setText(((Dist)((City)addrs.get(parentPos).getCities().get(chlidPos)).getDists().get(position)).getDistName());
		default:
			break;
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView textView;
	}
}
