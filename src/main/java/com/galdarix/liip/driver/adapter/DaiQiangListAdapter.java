/*
 * Shows bid bills in a list, one row per BidBillModel, and lets a driver claim a bill with the
 * button on its row. getView inflates a row or reuses a recycled one through ViewHolder, then
 * fills it from the model: stations, pickup date, weight, amount and volume, plus an icon and
 * service text chosen by Auart. The row button's listener checks the values stored in
 * SharedPreferencesUtils, may ask for confirmation, and then posts the claim through the shared
 * Volley queue. One ProgressDialog is shown while the request is queued and is cancelled when
 * either callback runs. A result of "1" sends two broadcasts and shows a success dialog, while a
 * failed response shows the server's errorMessages.
 */
package com.galdarix.liip.driver.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.galdarix.liip.driver.model.BidBillModel;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiQiangListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference and indexed directly by row position, so changes the caller makes to this
	 * list appear after notifyDataSetChanged.
	 */
	private List<BidBillModel> bidBillModels;
	/**
	 * Shared by every claim request from this adapter and created in the constructor with the
	 * adapter's context.
	 */
	private ProgressDialog progressDialog;
	
	public DaiQiangListAdapter(Context context,List<BidBillModel> bidBillModels){
		this.context=context;
		this.bidBillModels=bidBillModels;
		progressDialog=new ProgressDialog(context);
	}
	
	
	@Override
	public int getCount() {
		
		return bidBillModels.size();
	}

	@Override
	public Object getItem(int position) {
		
		return bidBillModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is offered; the ViewHolder stored as the view's tag
		// saves the findViewById lookups when a row is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.dd_list_item, null);
			holder.img=(ImageView)convertView.findViewById(R.id.dd_list_item_top_img);
			holder.right_btn=(ImageButton)convertView.findViewById(R.id.dd_list_item_right_btn);
			holder.from_addr=(TextView)convertView.findViewById(R.id.dd_list_item_from_addr_text);
			holder.to_addr=(TextView)convertView.findViewById(R.id.dd_list_item_to_addr_text);
			holder.date=(TextView)convertView.findViewById(R.id.dd_list_item_date_text);
			holder.volumn=(TextView)convertView.findViewById(R.id.dd_list_item_volumn_text);
			holder.weight=(TextView)convertView.findViewById(R.id.dd_list_item_weight_text);
			holder.price=(TextView)convertView.findViewById(R.id.dd_list_item_price_text);
			holder.service_tv=(TextView)convertView.findViewById(R.id.dd_list_item_service_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Auart sets the icon and whether service text shows. An empty value hides the service
		// text, while "HEA" and "HEQ" show it. The service name "SL" or "AZ" picks the wording,
		// and any other value shows the "none" text.
		if(bidBillModels.get(position).getAuart().equals("")){
			holder.img.setBackgroundResource(R.drawable.sysicon1);
			holder.service_tv.setVisibility(View.GONE);
		}else if(bidBillModels.get(position).getAuart().equals("HEA")){
			holder.img.setBackgroundResource(R.drawable.sysicon4);
			holder.service_tv.setVisibility(View.VISIBLE);
			String str=bidBillModels.get(position).getServiceName();
			if(str.equals("SL")){
				holder.service_tv.setText("增值服务：上楼");
			}else if(str.equals("AZ")){
				holder.service_tv.setText("增值服务：安装");
			}else{
				holder.service_tv.setText("增值服务：无");
			}
		}else if(bidBillModels.get(position).getAuart().equals("HEQ")){
			holder.img.setBackgroundResource(R.drawable.xu);
			holder.service_tv.setVisibility(View.VISIBLE);
			String str=bidBillModels.get(position).getServiceName();
			if(str.equals("SL")){
				holder.service_tv.setText("增值服务：上楼");
			}else if(str.equals("AZ")){
				holder.service_tv.setText("增值服务：安装");
			}else{
				holder.service_tv.setText("增值服务：无");
			}
		}
		
		// A missing value arrives as the literal text "null", so that field is shown blank or with
		// only its label or unit.
		if(bidBillModels.get(position).getFromStation().equals("null")){
			holder.from_addr.setText("");
		}else{
			holder.from_addr.setText(bidBillModels.get(position).getFromStation());
		}
		if(bidBillModels.get(position).getToStation().equals("null")){
			holder.to_addr.setText("");
		}else{
			holder.to_addr.setText(bidBillModels.get(position).getToStation());
		}
		if(bidBillModels.get(position).getQuhuoDate().equals("null")){
			holder.date.setText("取货时间：");
		}else{
			holder.date.setText("取货时间："+bidBillModels.get(position).getQuhuoDate());
		}
		if(bidBillModels.get(position).getWeight().equals("null")){
			holder.weight.setText("公斤");
		}else{
			holder.weight.setText(bidBillModels.get(position).getWeight()+"公斤");
		}
		if(bidBillModels.get(position).getTotalCollectAmt().equals("null")){
			holder.price.setText("元");
		}else{
			holder.price.setText(bidBillModels.get(position).getTotalCollectAmt()+"元");
		}
		// An empty or "null" volume shows only the unit. A plain bill (empty Auart) shows the raw
		// text. Other bills are parsed and formatted with "#.##", so "1.23456" becomes "1.23" and
		// "2.0" becomes "2". Text that is not a number makes parseDouble throw
		// NumberFormatException.
		if(!bidBillModels.get(position).getVolumn().equals("")&&!bidBillModels.get(position).getVolumn().equals("null")){
			if(bidBillModels.get(position).getAuart().equals("")){
				/*
				 * 普通
				 */
				holder.volumn.setText(bidBillModels.get(position).getVolumn()+"方");
			}else{
				/*
				 * 送装
				 */
				DecimalFormat df=new DecimalFormat("#.##");
				double volume=Double.parseDouble(bidBillModels.get(position).getVolumn());
				holder.volumn.setText(df.format(volume)+"方");
			}
		}else{
			holder.volumn.setText("方");
		}
		// A new listener is set on each bind, so a recycled row's button always claims the
		// position that row now shows.
		holder.right_btn.setOnClickListener(new OnQiangDanClickListener(position));
		
		return convertView;
	}

	private class OnQiangDanClickListener implements View.OnClickListener{

		private int position;
		
		public OnQiangDanClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			// An empty stored truck number means the driver is not verified, and the claim is
			// refused with a toast.
			if(SharedPreferencesUtils.getTrkNo(context).equals("")){
				Toast.makeText(context, "未认证，请认证后抢单！", Toast.LENGTH_SHORT).show();
			}else{
				
				// The stored getOpen flag decides whether the confirm dialog comes first. Both
				// paths end in updateBidBillForBidConfirm.
				if(SharedPreferencesUtils.getOpen(context)){
					showConfirmDialig(position);
				}else{
					updateBidBillForBidConfirm(position);
				}
				
			}
		}
		
	}
	
	private void updateBidBillForBidConfirm(int pos){
		/**
		 * 抢单
		 */
		JSONObject jsonObject_request=new JSONObject();
		try {
			// The login context is stored as JSON text and sent as a nested object with the bill
			// id and token. A parse failure lands in the catch below.
			JSONObject json=new JSONObject(SharedPreferencesUtils.getLoginContext(context));
			
			jsonObject_request.put("loginContext", json);
			jsonObject_request.put("bidBillId", bidBillModels.get(pos).getBidBillId());
			jsonObject_request.put("token", SharedPreferencesUtils.getToken(context));
		} catch (Exception e) {
			
			e.printStackTrace();
			Toast.makeText(context, "数据解析失败，请重试", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}
		// The request is built before the connectivity check but is only added to the queue when
		// the device is online.
		RequestQueue requestQueue=VolleyUtil.getInstance(context);
		JsonObjectRequest req=new JsonObjectRequest("https://wlapp.example:9001/liip/rest/order/updateBidBillForBidConfirm", jsonObject_request, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("抢单确认", response.toString());
				progressDialog.cancel();
				try {
					// Only success true with result "1" counts as a claim. Any other result with
					// success true just closes the progress dialog.
					boolean success=response.getBoolean("success");
					if(success){
						String result=response.getString("result");
						if(result.equals("1")){
							// Sends the success broadcast before the dialog and "update_dd_list"
							// after it, so listeners can react and reload the list.
							context.sendBroadcast(new Intent("com.galdarix.liip.driver.chenggong"));
							showSuccessDialog();
							context.sendBroadcast(new Intent("update_dd_list"));
						}
					}else{
						// The server's errorMessages text is shown twice, as a toast and then as a
						// dialog.
						Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
						showErrorDialog(response.getString("errorMessages"));
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures are only logged, apart from closing the progress dialog.
				Log.e("抢单确认", error.toString());
				progressDialog.cancel();
			}
		});
		if(Utils.isOnline(context)){
			requestQueue.add(req);
			// Shown after enqueueing; each callback above cancels it.
			progressDialog.show();
		}else{
			Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the bill id for the message. If pos is past the end of a shrunken list, the
	 * IndexOutOfBoundsException is caught, the list is redrawn and a toast is shown.
	 */
	public void showConfirmDialig(final int pos){
		try {
			AlertDialog.Builder alert=new AlertDialog.Builder(context);
			alert.setTitle("提示").setMessage("抢单号："+bidBillModels.get(pos).getBidBillId()+"\n你确定抢单吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The position is captured when the dialog opens, so the claim uses the list
					// as it stands at the moment of the tap.
					updateBidBillForBidConfirm(pos);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.create().show();
		} catch (IndexOutOfBoundsException e) {
			notifyDataSetChanged();
			Toast.makeText(context, "解析出错，请重试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Public, so a host can show the same success notice. It has a single dismiss button and no
	 * further action.
	 */
	public void showSuccessDialog(){
		AlertDialog.Builder alert=new AlertDialog.Builder(context);
		alert.setTitle("提示").setMessage("抢单成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	/**
	 * Shows the server's error text as the message with a single dismiss button.
	 */
	private void showErrorDialog(String string){
		 AlertDialog.Builder alert=new AlertDialog.Builder(context);
		 alert.setTitle("提示").setMessage(string).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		 });
		 alert.create().show();
	}
	
	/**
	 * Holds one row's views and is stored as the row's tag so getView can rebind without further
	 * lookups.
	 */
	private class ViewHolder{
		private ImageView img;
		private ImageButton right_btn;
		private TextView from_addr,to_addr,date,service_tv;
		private TextView volumn,weight,price;
	}
}
