/*
 * A screen that drives the agreement flow through AgreementService, using user data passed in its
 * Intent extras. On create it shows a loading dialog and calls initAgreement. On success it keeps
 * the returned value in agreementData; on failure it returns result code 202 with a JSON error and
 * finishes. The agreement button checks the status with fetchAgreement; if signing is needed it
 * runs startAgreement and then uploadFile, and opens the returned URL in WebViewActivity. The view
 * button opens an existing view URL. One loadingDialog field is shared by these steps and cleared
 * by dismissLoading.
 */
package com.tt.haiersign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tt.agreement.AgreementService;
import com.tt.agreement.ApiResult;
import com.tt.agreement.HttpTask;
import com.tt.dialog.LoadingDialog;

import org.json.JSONObject;

public class TTDemoActivity extends Activity {
	LoadingDialog loadingDialog;
	Button seeAgreementButton;
	Button agreementButton;
	/**
	 * Set only when init succeeds, and sent as the ca value to startAgreement and uploadFile, so
	 * those calls depend on init having finished first.
	 */
	String agreementData;
	
	String appCode;
	String sysCode;
	String userName;
	String userCardNo;
	String userPhone;
	String userAddress;
	
	String data;
    String params;
    
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tt_main);
		try{
			// getExtras returns null when the Intent has no extras; the resulting exception is
			// caught below and shown as a toast.
			appCode = this.getIntent().getExtras().getString("appCode");
			sysCode = this.getIntent().getExtras().getString("sysCode");
			userName = this.getIntent().getExtras().getString("userName");
			userCardNo = this.getIntent().getExtras().getString("userCardNo");
			userPhone = this.getIntent().getExtras().getString("userPhone");
			userAddress = this.getIntent().getExtras().getString("userAddress");
			
			data = this.getIntent().getExtras().getString("data");
			params = this.getIntent().getExtras().getString("params");
			
			seeAgreementButton = ((Button)findViewById(R.id.btn_see_agreement));
			agreementButton = ((Button)findViewById(R.id.btn_agreement));
			
			HaierSignaturesService.doDemo();
			
			seeAgreementButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewAgreement();
				}
			});
			
			agreementButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					verifyAgreement();
				}
			});
			
			//初始化界面
			this.loadingDialog = new LoadingDialog(this, R.style.AlertDialogCustom);
			// Kept in loadingDialog so that dismissLoading in the init callback closes this
			// dialog.
			this.loadingDialog.setMessage("正在认证");
			this.loadingDialog.show();
			
			// This runs on the UI thread, so AgreementService's Handler binds to it and the
			// callback can touch views.
			AgreementService.initAgreement(this, userName, userPhone, userAddress, userCardNo, getPackageName(), appCode, sysCode, new HttpTask.Callback2() {
				@Override
				public void onResult(ApiResult result) {
					try{
						dismissLoading();
						if(result.success)
						{
							//初始化成功
							//获取agreementData
							agreementData = result.result;
						}else
						{
							//签署失败
							Intent intent = new Intent();
							JSONObject json = new JSONObject();
							json.put("signResult", false);
							json.put("errorMsg", result.errorMessage);
							
							intent.putExtra("data", json.toString());
							// Result code 202, with data holding signResult false and errorMsg,
							// tells the launching screen that initialization failed.
							setResult(202, intent);
							finish();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			showToast(e.toString());
		}
	}
	
	/**
	 * 检查用户当前合同是否已经签署
	 */
	public void verifyAgreement(){
		// Replaces the field; because it stays non-null, initAgreement reuses this dialog instead
		// of creating another.
		this.loadingDialog = new LoadingDialog(this, R.style.AlertDialogCustom);
		this.loadingDialog.setMessage("验证合同");
		this.loadingDialog.show();
		
		AgreementService.fetchAgreement(getApplication(), userName, userPhone, userCardNo, getPackageName(), sysCode, new HttpTask.Callback2() {
			@Override
			public void onResult(ApiResult result) {
				try{
					if(result.success){
						//读取合同签署信息
						JSONObject jsonObject = new JSONObject(result.result);
						// canNext must be present, while pdfId, viewUrl and isOverSign are
						// optional and fall back to the defaults set above.
						boolean canNext = jsonObject.getBoolean("canNext");
						String pdfId = "";
						String viewUrl = "";
						boolean isOverSign = false;
						if(jsonObject.has("pdfId")){
							pdfId = jsonObject.getString("pdfId");
						}
						if(jsonObject.has("viewUrl")){
							viewUrl = jsonObject.getString("viewUrl");
						}
						if(jsonObject.has("isOverSign")){
							isOverSign = jsonObject.getBoolean("isOverSign");
						}
						//判断是否需要签署合同
						if(canNext){
							// An empty, null or literal "null" viewUrl means the agreement is not
							// yet signed and starts signing; any other value opens the signed
							// copy.
							Log.e("1", "1" + viewUrl);
							//判断是否完成合同签署
							if(viewUrl==null || "".equals(viewUrl) || "null".equals(viewUrl)){
								//需要签署合同，进行初始化
								initAgreement();
							}else{
								Log.e("2", "2");
								//合同已经签约，加载合同进行查看
								dismissLoading();
								Intent intent = new Intent(getApplication(), WebViewActivity.class);
								intent.putExtra("url", viewUrl);
								startActivity(intent);
							}
						}else{
							// When canNext is false, isOverSign chooses between the finished toast
							// and the please-wait toast.
							dismissLoading();
							if(isOverSign){
								showToast("合同已完成");
							}else{
								showToast("请等待合同完成");
							}
						}
					}else{
						dismissLoading();
						showToast(result.errorMessage);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public void viewAgreement(){
		//初始化界面
		this.loadingDialog = new LoadingDialog(this, R.style.AlertDialogCustom);
		this.loadingDialog.setMessage("查看合同");
		this.loadingDialog.show();
		
		AgreementService.viewAgreement(getApplication(), userName, userPhone, userCardNo, getPackageName(), sysCode, new HttpTask.Callback2() {
			@Override
			public void onResult(ApiResult result) {
				try{
					// The dialog is dismissed first here, so the later dismissLoading on failure
					// finds the field null and does nothing.
					dismissLoading();
					if(result.success){
						//读取合同签署信息
						JSONObject jsonObject = new JSONObject(result.result);
						// Only a non-empty viewUrl other than "null" opens the web view; otherwise
						// the dialog just closes and nothing else is shown.
						String viewUrl = "";
						if(jsonObject.has("viewUrl")){
							viewUrl = jsonObject.getString("viewUrl");
						}
						//判断是否完成合同签署
						if(viewUrl!=null && !"".equals(viewUrl) && !"null".equals(viewUrl)){
							Log.e("2", "2");
							//合同已经签约，加载合同进行查看
							Intent intent = new Intent(getApplication(), WebViewActivity.class);
							intent.putExtra("url", viewUrl);
							startActivity(intent);
						}
					}else{
						dismissLoading();
						showToast(result.errorMessage);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	private void showToast(String msg){
		Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
	}
	
	public void uploadAgreement(String fileData)
	{
		// Reuses the dialog still open from verifyAgreement and makes a new one only when the
		// field is null.
		if(this.loadingDialog==null){
			this.loadingDialog = new LoadingDialog(this, R.style.AlertDialogCustom);
			this.loadingDialog.show();
		}
		this.loadingDialog.setMessage("上传合同");
		
		// fileData is the result returned by startAgreement, sent as the file number.
		AgreementService.uploadFile(getApplication(), agreementData, fileData, new HttpTask.Callback2() {
			@Override
			public void onResult(ApiResult result) {
				dismissLoading();
				
				if(result.success){
					Intent intent = new Intent(getApplication(), WebViewActivity.class);
					// On success, the result string is opened as a URL.
					intent.putExtra("url", result.result);
					startActivity(intent);
				}else{
					showToast(result.errorMessage);
				}
			}
		});
	}
	
	public void initAgreement(){
		// Skipped when reached from verifyAgreement, whose dialog is still open, so that dialog
		// keeps its earlier message.
		if(this.loadingDialog==null){
			this.loadingDialog = new LoadingDialog(this, R.style.AlertDialogCustom);
			this.loadingDialog.setMessage("初始化合同");
			this.loadingDialog.show();
		}
		AgreementService.startAgreement(getApplication(), agreementData, userName, userPhone, userCardNo, getPackageName(), appCode, sysCode, data, params, new HttpTask.Callback2() {
			@Override
			public void onResult(ApiResult result) {
				try{
					if(result.success)
					{
						// Goes straight on to the upload, leaving the dialog open until the upload
						// callback.
						uploadAgreement(result.result);
					}else
					{
						dismissLoading();
						showToast(result.errorMessage);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 释放载入动画
	 */
	public void dismissLoading(){
		// Clearing the field lets the next step create a fresh dialog and makes repeated calls
		// harmless.
		if(this.loadingDialog!=null) this.loadingDialog.dismiss();
		this.loadingDialog = null;
	}
}
