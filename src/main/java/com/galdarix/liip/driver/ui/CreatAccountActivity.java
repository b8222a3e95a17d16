/*
 * Collects a driver's verification details from two tab fragments, checks them, and sends them in
 * two chained network calls. onClick checks the left fragment's region and the right fragment's
 * vehicle fields and photo flags in a fixed order. When all pass, submitApplyIdentifyInfo posts
 * the text fields with a role chosen from the launching Intent's "externalSys" extra. On success
 * it passes the returned result to uploadImage, which posts the three photo byte arrays and opens
 * GreatSuccessActivity when that succeeds. The radio group switches tabs and records the shown
 * fragment in mFragment, which is saved with the instance state.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.liip.driver.app.VolleyUtil;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.app.OurApplication;
import com.galdarix.liip.driver.common.SharedPreferencesUtils;
import com.galdarix.liip.driver.common.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatAccountActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private Button back_btn;
	/**
	 * Holds whichever fragment the radio group last selected; getAllFragment sets it to the left
	 * fragment, and onSaveInstanceState stores it under the key "mFragment".
	 */
	public  Fragment mFragment;
	private TextView next_or_ok_tv;
	private CreatAccountLeftFragment mCreatAccountLeftFragment;
	private CreatAccountRightFragment mCreatAccountRightFragment;
	private ProgressDialog progressDialog;
	
	/**
	 * Role codes sent as "role": "1001" selects WULIU_TOLETYPE, "1" selects PINGTAI_TOLETYPE and
	 * "3" selects XIAOWEI_TOLETYPE.
	 */
	private static final String WULIU_TOLETYPE ="340000000001";
	private static final String PINGTAI_TOLETYPE ="340000000004";
	private static final String XIAOWEI_TOLETYPE ="340000000003";
	private OurApplication application = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application =  (OurApplication) getApplication();
		// Registers with the application so it can track this activity; onDestroy removes it
		// again.
		application.addActivity(this);
		setContentView(R.layout.creat_account_activity);
		
		if (savedInstanceState != null) {
	        // The restored value is replaced when initView calls getAllFragment, which always sets
	        // mFragment to the left fragment.
	        mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
	    }
		
		// One dialog is shared by both requests: submitApplyIdentifyInfo shows it and the response
		// or error callbacks cancel it.
		progressDialog = new ProgressDialog(this);
		
		// The order of these names must match the order uploadImage adds the photo bytes, because
		// the two arrays are paired by index.
		fileNames.add("车牌号.jpeg");
		fileNames.add("行驶证.jpeg");
		fileNames.add("驾驶证.jpeg");
		
		initView();
	}
	
	private void initView() {
		// Runs before the tabs are set up so both fragment fields are set before any click or
		// radio callback can use them.
		getAllFragment();
		tabHost = (TabHost) findViewById(R.id.TabHost1);
		tabHost.setup();
		// Tab index 0 shows the left content and index 1 the right; onCheckedChanged relies on
		// these indices.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("one").setContent(
				R.id.creat_account_left));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("two").setContent(
				R.id.creat_account_right));
		radioGroup =(RadioGroup)findViewById(R.id.creat_account_radiogroup);
		back_btn = (Button)findViewById(R.id.creat_account_back_btn);
		next_or_ok_tv  =(TextView)findViewById(R.id.next_or_ok_text);
		back_btn.setOnClickListener(this);
		next_or_ok_tv.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void getAllFragment() {
	    FragmentManager fm = getSupportFragmentManager();
	    // Both fragments are looked up by id from the inflated layout, so setContentView must have
	    // run first; each cast assumes the layout declares that fragment class.
	    mCreatAccountLeftFragment = 
	      (CreatAccountLeftFragment)fm.findFragmentById(R.id.mCreatAccountLeftFragment);	
	    mCreatAccountRightFragment =
	      (CreatAccountRightFragment)fm.findFragmentById(R.id.mCreatAccountRightFragment);	
	    mFragment = mCreatAccountLeftFragment;	
	  }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
	    // putFragment needs mFragment to be attached to this activity's fragment manager.
	    getSupportFragmentManager().putFragment(outState, "mFragment", mFragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.creat_account_back_btn://返回
			this.finish();
			break;
		case R.id.next_or_ok_text://提交认证申请
			
			// Checks run in order and only the first failure shows a toast. If the region is empty
			// and photos are missing, only the region message appears. Only exactly empty text
			// fails, so a field holding spaces passes.
			if (mCreatAccountLeftFragment.left_place_text.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请选择地区", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.height_tv.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请选择车长", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.right_weight_edit.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请填写载重", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.right_volume_edit.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请填写方量", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.right_plate_number_edit.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请填写车牌号", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.right_driving_license_edit.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请填写行驶证", Toast.LENGTH_SHORT).show();
			else if(mCreatAccountRightFragment.right_driving_license_edit2.getText().toString().equals(""))
			Toast.makeText(getApplicationContext(), "请填写驾驶证", Toast.LENGTH_SHORT).show();
			else if(!mCreatAccountRightFragment.chepaihao)
			Toast.makeText(getApplicationContext(), "请为车牌号拍照", Toast.LENGTH_SHORT).show();
			else if(!mCreatAccountRightFragment.xingshi)
			Toast.makeText(getApplicationContext(), "请为行驶证拍照", Toast.LENGTH_SHORT).show();
			else if(!mCreatAccountRightFragment.jiashi)
			Toast.makeText(getApplicationContext(), "请为驾驶证拍照", Toast.LENGTH_SHORT).show();
			else {
				// Reached only when every text field is filled and all three photo flags on the
				// right fragment are true.
				submitApplyIdentifyInfo();
			}
			
			break;
		}
	}
	
	private List<String> fileNames = new ArrayList<String>();
	private List<byte[]> fileContents = new ArrayList<byte[]>();
	
	//用户司机信息认证
	private void submitApplyIdentifyInfo(){
				
		// Stays empty when externalSys matches none of the three codes, and the empty string is
		// sent as the role.
		String role = "";
		String externalSys = getIntent().getStringExtra("externalSys");
		// The launching Intent must supply "externalSys"; if it is absent, getStringExtra returns
		// null and this call throws.
		if (externalSys.equals("1001")) {
			role = WULIU_TOLETYPE;
		}else if (externalSys.equals("1")) {
			role = PINGTAI_TOLETYPE;
		}else if (externalSys.equals("3")) {
			role = XIAOWEI_TOLETYPE;
		}
		
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("phoneNum", SharedPreferencesUtils.getPhoneNum(this));
			jsonRequest.put("userId", SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(this));
			jsonRequest.put("userName", mCreatAccountLeftFragment.left_name_text.getText().toString());
			jsonRequest.put("trknum", mCreatAccountRightFragment.right_plate_number_edit.getText().toString());
			jsonRequest.put("trknum1", mCreatAccountRightFragment.right_driving_license_edit.getText().toString());
			jsonRequest.put("trknum2", mCreatAccountRightFragment.right_driving_license_edit2.getText().toString());
			jsonRequest.put("externalSys", externalSys);
			jsonRequest.put("roleTyp", "1");
			jsonRequest.put("role", role);
			jsonRequest.put("apptyp", "0");
			// Province, city and district (area) are sent as the codes stored on the left
			// fragment, not as the displayed place text.
			jsonRequest.put("prov", mCreatAccountLeftFragment.sProCode);
			jsonRequest.put("city", mCreatAccountLeftFragment.sCityCode);
			jsonRequest.put("capacity", mCreatAccountRightFragment.right_volume_edit.getText().toString());
			jsonRequest.put("weight", mCreatAccountRightFragment.right_weight_edit.getText().toString());
			jsonRequest.put("type1", mCreatAccountRightFragment.car_type_one_tv.getText().toString());
			jsonRequest.put("type2", mCreatAccountRightFragment.car_type_two_tv.getText().toString());
			jsonRequest.put("trktyp", mCreatAccountRightFragment.height_tv.getText().toString());
			jsonRequest.put("area", mCreatAccountLeftFragment.sDistrictCode);		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		// With a non-null body this JsonObjectRequest constructor sends a POST.
		final JsonObjectRequest req = new JsonObjectRequest("https://service.example:9001/liip/rest/account/submitApplyIdentifyInfo", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	Log.i("司机信息认证", response.toString());
                    	try {
							boolean success = response.getBoolean("success");
							if (success) {
								// The returned result becomes apply_id for the photo upload, and
								// the progress dialog stays shown until that second call finishes.
								String result = response.getString("result");
								uploadImage(result);
							} else {
								// A rejected submission cancels the dialog and shows the server's
								// errorMessages text, so the photo upload never starts.
								progressDialog.cancel();
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	Log.e("司机信息认证", error.toString());
                    	progressDialog.cancel();
                    }
                });
		// The request is built regardless, but it is queued and the dialog shown only while the
		// device is online.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
			progressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	//上传司机认证照片
	protected void uploadImage(String result){
		
		// Clearing first keeps the list at exactly three entries when a submission is repeated,
		// matching the three entries in fileNames.
		fileContents.clear();
		// Added in the same order as fileNames so each byte array pairs with its name by index.
		fileContents.add(mCreatAccountRightFragment.chepaizhao);
		fileContents.add(mCreatAccountRightFragment.xingshizheng);
		fileContents.add(mCreatAccountRightFragment.jiashizheng);
		
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("userId", SharedPreferencesUtils.getUserId(getApplicationContext()));
			jsonRequest.put("token", SharedPreferencesUtils.getToken(getApplicationContext()));
			// Links these photos to the application record returned by submitApplyIdentifyInfo.
			jsonRequest.put("apply_id", result);
			jsonRequest.put("fileName", new JSONArray(fileNames));
			jsonRequest.put("fileContent", new JSONArray(fileContents));
			jsonRequest.put("flag", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestQueue requestQueue = VolleyUtil.getInstance(this);
		final JsonObjectRequest req = new JsonObjectRequest("https://service.example:9001/liip/rest/account/uploadImage", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	// Cancelled before the success check so the dialog closes whether the
                    	// server accepts or rejects the upload.
                    	progressDialog.cancel();
                    	Log.i("上传认证文件", response.toString());
                    	try {
							boolean success = response.getBoolean("success");
							if (success) {
								Intent intent=new Intent();
								intent.putExtra("name", mCreatAccountLeftFragment.left_name_text.getText().toString());
								// Forwards the "type" extra unchanged from this activity's Intent
								// to the success screen.
								intent.putExtra("type", getIntent().getStringExtra("type"));
								intent.putExtra("city", mCreatAccountLeftFragment.left_place_text.getText().toString());
								intent.setClass(CreatAccountActivity.this, GreatSuccessActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	Log.e("上传认证文件", error.toString());
                    	progressDialog.cancel();
                    }
                });
		// The dialog is not shown again here because submitApplyIdentifyInfo already showed it.
		if (Utils.isOnline(this)) {
			requestQueue.add(req);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps the shown tab and mFragment in step; other ids change nothing.
		switch (checkedId) {
		case R.id.creat_account_left_rb:
			tabHost.setCurrentTab(0);
			mFragment = mCreatAccountLeftFragment;	
			break;
		case R.id.creat_account_right_rb:
			tabHost.setCurrentTab(1);
			mFragment = mCreatAccountRightFragment;
			break;
		default:
			break;
		}
	}
}
