/*
 * Shows a full-screen popup with two linked wheels, one for provinces and one for the cities of
 * the chosen province, read from the city.json asset. The constructor reads the asset and turns it
 * into a province array and a province-to-cities map. It then builds the wheels and fills the city
 * wheel for the first province. That order matters because each step reads what the step before
 * produced. Every wheel change rewrites mCurrentCityName as the province name followed by the city
 * name, which callers read after OK dismisses the popup.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.wheelview.ArrayWheelAdapter;
import com.galdarix.liip.driver.wheelview.OnWheelChangedListener;
import com.galdarix.liip.driver.wheelview.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市联动popupwindow
 */
public class CityPopupWindow extends PopupWindow implements OnWheelChangedListener {
    private WheelView mProvince, mCity;
    private String[] mProvinceDatas;
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private String mCurrentProviceName;
    /**
     * Province and city names joined with no separator; the constructor's updateCities call
     * replaces this default.
     */
    public String mCurrentCityName = "北京东城区";
    private JSONObject mJsonObj;
    private Context mContext;
    private Button ok_btn;

    public CityPopupWindow(Context context) {
        super();
        this.mContext = context;
        initJsonData();
        View inflate = View.inflate(context, R.layout.city_popup_window, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        inflate.startAnimation(animation);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.wheel_layout);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2);
        linearLayout.startAnimation(anim);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that focus and outside touches can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(inflate);
        update();
        initDatas();
        initView(inflate);
        updateCities();
    }

    private void initView(View inflate) {
        mProvince = (WheelView) inflate.findViewById(R.id.id_province);
        mCity = (WheelView) inflate.findViewById(R.id.id_city);
        ok_btn = (Button) inflate.findViewById(R.id.ok_btn);
        mProvince.setAdapter(new ArrayWheelAdapter<String>(mProvinceDatas));
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                dismiss();
            }
        });
    }

    private void initDatas() {
        try {
            // Expected shape: citylist is an array of objects with the province name under p and
            // an optional array c of cities, each city with its name under n.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            mProvinceDatas = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("p");
                mProvinceDatas[i] = province;
                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // A province without c stays in the wheel but gets no map entry; updateCities
                    // then falls back to a single empty city.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");
                    mCitiesDatas[j] = city;
                    JSONArray jsonAreas = null;
                    try {
                        jsonAreas = jsonCity.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }
                }
                mCitisDatasMap.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed data now lives in the array and the map, so the JSON tree is dropped.
        mJsonObj = null;
    }

    /**
     * Runs when the province wheel moves and resets the city wheel to the new province's list at
     * position 0. For example, a province with no cities gets the list {""}, so mCurrentCityName
     * becomes just the province name.
     */
    private void updateCities() {
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setAdapter(new ArrayWheelAdapter<String>(cities));
        mCity.setCurrentItem(0);
        mCurrentCityName = mCurrentProviceName + cities[0];
    }


    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = mContext.getAssets().open("city.json");
            // The asset is decoded as GBK, so the file must be stored in that encoding or the
            // names come out garbled.
            InputStreamReader reader = new InputStreamReader(is, "gbk");
            int len = -1;
            char[] buf = new char[1024];
            // Reads up to 1024 chars at a time and appends only the len chars actually read on
            // each pass.
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            is.close();
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            int pCurrent = mProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            int cCurrent = mCity.getCurrentItem();
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // Recomputes the province from its wheel, then appends the selected city, or nothing
            // when the province has no city list.
            mCurrentCityName = mCurrentProviceName + (cities == null ? "" : cities[cCurrent]);
        }
    }

}
