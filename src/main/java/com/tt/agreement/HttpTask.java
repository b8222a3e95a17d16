/*
 * Sends one ApiRequest synchronously over HttpURLConnection and turns the reply into an ApiResult.
 * send builds a URL-encoded form string from the params and either writes it as a POST body or
 * appends it as a GET query string. It then parses a 200 reply as JSON with success, errorMsg and
 * an optional result. It blocks on the network, so callers run it on a worker thread. The stored
 * callback and requestCode are not used by send.
 */
package com.tt.agreement;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpTask {
	private int requestCode;
	private ApiRequest request;
	
	Callback2 callback;
	public interface Callback2 {
		public void onResult(ApiResult result);
	}
	public HttpTask(ApiRequest request, int requestCode, Callback2 callback){
		this.requestCode = requestCode;
		this.request = request;
		this.callback = callback;
	}
	
	public ApiResult send() {
		ApiResult result = new ApiResult();
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("");
			if(request.params.size() > 0){
				for(int i = 0;i<request.params.size();i++){
					// Writes the empty string back into the shared Param itself, since
					// URLEncoder.encode throws on null.
					if(request.params.get(i).value == null) request.params.get(i).value = "";
					// Only values are encoded, not names; for example, name a with value "x y"
					// appends a=x+y&.
					sb.append(request.params.get(i).name + "=" + URLEncoder.encode(request.params.get(i).value,"UTF-8") + "&");
				}
				// Removes the trailing & left by the last loop pass.
				if(sb.length() > 0){
				   sb.deleteCharAt(sb.length() - 1);
				}
			}
			
			HttpURLConnection conn = null;
			
			// Any method value other than 0 is sent as GET.
			if(request.method == 0){
				//post
				String baseUrl = request.baseUrl + request.path;
				Log.e("参数", baseUrl);
				conn = (HttpURLConnection) (new URL(baseUrl)).openConnection();
				conn.setDoOutput(true);
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("POST"); 
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				final DataOutputStream out = new DataOutputStream(conn.getOutputStream()); 
				out.writeBytes(sb.toString()); 
				out.close();
			}else{
				//get
				String baseUrl = request.baseUrl + request.path;
				Log.e("参数", baseUrl);
				conn = (HttpURLConnection) (new URL(baseUrl + "?" + sb.toString())).openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET"); 
			}
			
			Log.e("连接返回code", conn.getResponseCode() + "");
			// Any status other than 200 keeps success at its default of false.
			if(conn.getResponseCode() == 200){
				   StringBuffer sb2 = new StringBuffer();
				   String readLine;   
		           BufferedReader responseReader=new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));   
		           while ((readLine = responseReader.readLine()) != null) {   
		        	   sb2.append(readLine);   
		           }   
		           Log.e("数据", sb2.toString());
		           JSONObject json = new JSONObject(sb2.toString());
				   result.success = json.getBoolean("success");
				   // errorMsg is required: if it is missing, getString throws and the catch
				   // reports a connection failure even after a 200 reply.
				   result.errorMessage = json.getString("errorMsg");
				   // result is optional; whatever JSON value it holds, object or not, is stored as
				   // its string form.
				   if(json.has("result")) result.result = json.get("result").toString();
			}else{
				result.errorMessage = "连接失败，请检查网络";
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			result.success = false;
			result.errorMessage = "连接失败，请检查网络";
		}
		
		return result;
	}
}
