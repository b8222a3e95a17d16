/*
 * Left tab of the account form: it shows the applicant type from the hosting activity's intent, a
 * name field and a region field. Tapping the region opens CityListThreeActivity for a result. The
 * returned address text and the province, city and district codes land in public fields that
 * CreatAccountActivity reads when it checks and submits the form.
 */
package com.galdarix.liip.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.City;
import com.umeng.analytics.MobclickAgent;

public class CreatAccountLeftFragment extends Fragment implements View.OnClickListener{

	private View rootView;
	private TextView left_type_text;
	public TextView left_place_text;
	public TextView left_name_text;
	private String type;
	public City city;
	public String sProCode = "";
	public String sCityCode = "";
	public String sDistrictCode = "";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reading the extra in onAttach makes type ready before onCreateView's initView puts it on
		// screen.
		type = getActivity().getIntent().getStringExtra("type");
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.creat_account_left_fragment, container, false);
		initView();
		return rootView;
	}
	private void initView() {
		left_type_text = (TextView)rootView.findViewById(R.id.left_type_text);
		left_place_text = (TextView)rootView.findViewById(R.id.left_place_text);
		left_name_text = (TextView)rootView.findViewById(R.id.left_name_text);
		left_type_text.setText(type);
		left_place_text.setOnClickListener(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CreatAccountLeftFragment");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CreatAccountLeftFragment");
		// When city is set, its name replaces the region text on every resume.
		if (city != null) {
			left_place_text.setText(city.getCityName());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_place_text:
			Intent intent=new Intent(getActivity(),CityListThreeActivity.class);
			// 2001 is sent as the request code, but onActivityResult tests the result code against
			// 2001, so the picker must finish with result code 2001.
			startActivityForResult(intent, 2001);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On any other result code or null data, the previous text and codes stay; before any pick
		// the codes are empty strings.
		if (resultCode==2001&&data!=null) {
			left_place_text.setText(data.getStringExtra("addr"));
			sProCode = data.getStringExtra("proCode");
			sCityCode = data.getStringExtra("cityCode");
			sDistrictCode = data.getStringExtra("districtCode");
		}
	}
}
