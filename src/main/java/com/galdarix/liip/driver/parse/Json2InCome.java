/*
 * Maps each object in a JSON "result" array to an IncomeItemModel. Identifying fields are copied
 * as strings, and the today, month and yesterday totals as doubles.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.IncomeItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2InCome {
	/**
	 * 解析收入
	 */
	public static List<IncomeItemModel> json2Income(JSONObject json) {
		List<IncomeItemModel> data = new ArrayList<IncomeItemModel>();
		try {
			JSONArray result = json.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject jobject = (JSONObject) result.opt(i);
				IncomeItemModel item = new IncomeItemModel();
				item.setDispatchNo(jobject.getString("dispatchNo"));
				item.setIncome(jobject.getString("income"));
				item.setIncomeDate(jobject.getString("incomeDate"));
				item.setIsAssigned(jobject.getString("isAssigned"));
				item.setStar(jobject.getString("star"));
				item.setVehicleId(jobject.getString("vehicleId"));
				// When getString gives the text "null", the total is stored as 0.0 instead of
				// calling getDouble. The same check repeats for monthIncome and yesterdayIncome.
				if (jobject.getString("todayIncome").equals("null")) {
					item.setTodayIncome(0.0);
				} else {
					item.setTodayIncome(jobject.getDouble("todayIncome"));
				}
				if (jobject.getString("monthIncome").equals("null")) {
					item.setMonthIncome(0.0);
				} else {
					item.setMonthIncome(jobject.getDouble("monthIncome"));
				}
				if (jobject.getString("yesterdayIncome").equals("null")) {
					item.setYesterdayIncome(0.0);
				} else {
					item.setYesterdayIncome(jobject.getDouble("yesterdayIncome"));
				}
				// A JSONException stops the loop and keeps the items already added, while the
				// failing item is dropped.
				data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
