/*
 * Shows a list of access requests, one row of the certification_list_item layout per request, and
 * uses the position as the item id. getView inflates a row only when no recycled view is offered,
 * and keeps the row's five TextViews in a ViewHolder stored as the view's tag so later binds reuse
 * them. Each bind turns the external system id and the status code into fixed labels and formats
 * the creation time before filling the row.
 */
package com.galdarix.liip.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.AccessRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CertificationListAdapter extends BaseAdapter{

	private Context context;
	private List<AccessRequest> accessRequests;
	
	public CertificationListAdapter(Context context,List<AccessRequest> accessRequests){
		this.context=context;
		this.accessRequests=accessRequests;
	}
	
	@Override
	public int getCount() {
		
		return accessRequests.size();
	}

	@Override
	public Object getItem(int position) {
		
		return accessRequests.get(position);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.certification_list_item, null);
			holder.system=(TextView)convertView.findViewById(R.id.certification_system_text);
			holder.time=(TextView)convertView.findViewById(R.id.certification_time_text);
			holder.name=(TextView)convertView.findViewById(R.id.certification_name_text);
			holder.place=(TextView)convertView.findViewById(R.id.certification_place_text);
			holder.state=(TextView)convertView.findViewById(R.id.certification_state_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only the ids "1001" and "3" have labels of their own; any other id, an empty one
		// included, gets the last label.
		if(accessRequests.get(position).getExternalSystemId().equals("1001")){
			holder.system.setText("平台司机（只运作平台业务）");
		}else if(accessRequests.get(position).getExternalSystemId().equals("3")){
			holder.system.setText("小微HP（只运作售后业务）");
		}else{
			holder.system.setText("日日顺区域配送（运作日日顺及平台业务）");
		}
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// createdDt must be a decimal string of epoch milliseconds, shown in the device's default
		// time zone; for example "60000" is one minute after the epoch, and a non-numeric value
		// throws NumberFormatException.
		String sd=sdf.format(new Date(Long.parseLong(accessRequests.get(position).getCreatedDt())));
		holder.time.setText("申请时间："+sd);
		holder.name.setText("申请车牌号："+accessRequests.get(position).getAccessName());
		holder.place.setText("所属区域："+accessRequests.get(position).getAdd7()+" "+accessRequests.get(position).getAdd8());
		String state=accessRequests.get(position).getAccessRequestStatus();
		
		// Status codes 0001 to 0005 each map to their own label, and any other string falls to the
		// final label.
		if(state.equals("access_request.access_status.0001")){
			holder.state.setText("未绑定");
		}else if(state.equals("access_request.access_status.0002")){
			holder.state.setText("已绑定");
		}else if(state.equals("access_request.access_status.0003")){
			holder.state.setText("已驳回");
		}else if(state.equals("access_request.access_status.0004")){
			holder.state.setText("已申请");
		}else if(state.equals("access_request.access_status.0005")){
			holder.state.setText("同意引进");
		}else{
			holder.state.setText("不同意引进");
		}
		return convertView;
	}
 	
	private class ViewHolder{
		private TextView system,time,name,place,state;
	}
}
