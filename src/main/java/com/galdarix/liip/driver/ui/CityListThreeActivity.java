/*
 * Lets the user pick a province, city and district in three steps from a list parsed from the raw
 * resource citys. The type field holds the level on screen (0 province, 1 city, 2 district), while
 * parentPos and childPos hold the chosen province and city indexes. Each item click records the
 * choice, advances the level and rebuilds the adapter. A click at level 2 returns the comma-joined
 * names and the three codes with result code 2001. The header texts step back to an earlier level.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.adapter.CityThreeListAdapter;
import com.galdarix.liip.driver.model.Addr;
import com.galdarix.liip.driver.model.City;
import com.galdarix.liip.driver.model.Dist;
import com.galdarix.liip.driver.parse.Json2City;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/*
 * 三级联动地址选择
 */
public class CityListThreeActivity extends MyBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	// 列表
	private ListView listView;
	// 返回
	private Button fanhui_btn;
	// 标题
	private TextView biaoti_tv;
	/**
	 * Codes gathered one per level and returned together at the last step.
	 */
	private String proCode, cityCode, districtCode;
	// 适配器
	private CityThreeListAdapter adapter;
	// 数据
	private List<Addr> addrs;
	// 头部
	private TextView sheng_tv, shi_tv;
	/**
	 * -1 means no choice yet; type is the level the list is showing.
	 */
	private int parentPos = -1, childPos = -1,type=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_three_activity);
		initView();

	}

	private void initView() {
		fanhui_btn = (Button) findViewById(R.id.city_list_back_btn);
		biaoti_tv = (TextView) findViewById(R.id.city_list_title_text);
		sheng_tv = (TextView)findViewById(R.id.sheng_text);
		shi_tv = (TextView) findViewById(R.id.shi_text);
		listView = (ListView) findViewById(R.id.city_list);
		// 设置监听
		fanhui_btn.setOnClickListener(this);
		sheng_tv.setOnClickListener(this);
		shi_tv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// 设置标题
		biaoti_tv.setText("城市列表");
		// 解析数据
		addrs = Json2City.json2City(getFromRaw());
		// 设置适配器
		adapter = new CityThreeListAdapter(this, addrs, parentPos, childPos,type);
		// The first adapter starts at level 0 with no choices made.
		listView.setAdapter(adapter);

	}

	// 获取raw资源citys中的数据
	private String getFromRaw() {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().openRawResource(R.raw.citys));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine drops line breaks, so the resource is joined into one string; on any
			// exception the method returns null.
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// At level 0, clicking row 3 stores parentPos 3, shows that province's name in the header
		// and moves to level 1.
		if (type == 0) {
			type=1;
			parentPos = position;
			sheng_tv.setVisibility(View.VISIBLE);
			sheng_tv.setText(addrs.get(parentPos).getProName());
			proCode = addrs.get(parentPos).getProCode();
		} else if(type==1){
			type=2;
			childPos = position;
			shi_tv.setVisibility(View.VISIBLE);
			shi_tv.setText(addrs.get(parentPos).getCities().get(childPos).getCityName());
			cityCode = addrs.get(parentPos).getCities().get(childPos).getCityCode();
		}else if(type ==2){
			Intent it = new Intent();
			// The result string has the form "province,city,district", with the district taken
			// from the row just clicked.
			it.putExtra("addr", addrs.get(parentPos).getProName() + ","
					+ addrs.get(parentPos).getCities().get(childPos).getCityName()
					+ "," + addrs.get(parentPos).getCities().get(childPos).getDists().get(position).getDistName());
			districtCode = addrs.get(parentPos).getCities().get(childPos).getDists().get(position).getDistCode();
			
			it.putExtra("proCode", proCode);
			it.putExtra("cityCode", cityCode);
			it.putExtra("districtCode", districtCode);
			// The caller receives result code 2001 together with the "addr" and code extras.
			setResult(2001, it);
			finish();
			// Returns early so the adapter is not rebuilt for a finishing screen.
			return ;
		}
		// A new adapter is built because it takes the level and indexes only through its
		// constructor.
		adapter = new CityThreeListAdapter(CityListThreeActivity.this, addrs, parentPos, childPos,type);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_list_back_btn:
			finish();
			break;
		case R.id.sheng_text:
			// parentPos and childPos are kept when stepping back and are overwritten by the next
			// pick.
			type=0;
			adapter = new CityThreeListAdapter(CityListThreeActivity.this, addrs, parentPos, childPos,type);
			listView.setAdapter(adapter);
			sheng_tv.setVisibility(View.GONE);
			shi_tv.setVisibility(View.GONE);
			break;
		case R.id.shi_text:
			// Back to the city list for the province already chosen, so the province label stays
			// visible and the city label is hidden.
			type=1;
			adapter = new CityThreeListAdapter(CityListThreeActivity.this, addrs, parentPos, childPos,type);
			listView.setAdapter(adapter);
			sheng_tv.setVisibility(View.VISIBLE);
			shi_tv.setVisibility(View.GONE);
			break;
		}
	}
}
