/*
 * Parses a schedule response. Each element of the "result" array becomes a Schedule with its
 * dispatch totals and vehicle data, and its nested "paichengItem" array becomes the list of
 * PaichengItem stops attached to it. Every value, including counts, weights and coordinates, is
 * kept as a string, so callers convert them where needed. One JSONException ends the whole parse.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.PaichengItem;
import com.galdarix.liip.driver.model.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Schedule {
	/**
	 * 解析排班表
	 */
	public static List<Schedule> json2Schedules(JSONObject json) {
		List<Schedule> data = new ArrayList<Schedule>();
		try {
			JSONArray result = json.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject scheduleInfo = (JSONObject) result.opt(i);
				Schedule schedule = new Schedule();

				schedule.setAllIncome(scheduleInfo.getString("allIncome"));
				schedule.setPeicheSize(scheduleInfo.getString("peicheSize"));
				schedule.setPeicheWeight(scheduleInfo.getString("peicheWeight"));
				schedule.setCarSize(scheduleInfo.getString("carSize"));
				schedule.setGoodsNum(scheduleInfo.getString("goodsNum"));
				schedule.setCustomerNum(scheduleInfo.getString("customerNum"));
				schedule.setOrderNum(scheduleInfo.getString("orderNum"));
				schedule.setDispatchDate(scheduleInfo.getString("dispatchDate"));
				schedule.setDispatchBillId(scheduleInfo.getString("dispatchBillId"));
				schedule.setVehicleId(scheduleInfo.getString("vehicleId"));
				schedule.setExtSysId(scheduleInfo.getString("extSysId"));
				schedule.setFirstActualCarno(scheduleInfo.getString("firstActualCarno"));
				schedule.setPeiche(scheduleInfo.getString("peiche"));
				// A schedule without a "paichengItem" array throws here, after its own fields are
				// set but before it is added.
				JSONArray paichengItemObjects = scheduleInfo.getJSONArray("paichengItem");
				// A new list per schedule keeps each schedule's stops separate.
				List<PaichengItem> items = new ArrayList<PaichengItem>();
				for (int j = 0; j < paichengItemObjects.length(); j++) {
					JSONObject paichengItemObject = (JSONObject) paichengItemObjects.opt(j);
					PaichengItem paichengItem = new PaichengItem();
					paichengItem.setTrackBillId(paichengItemObject.getString("trackBillId"));
					paichengItem.setCustomerAddr(paichengItemObject.getString("customerAddr"));
					paichengItem.setCustomerName(paichengItemObject.getString("customerName"));
					paichengItem.setContactPhoneNum(paichengItemObject.getString("contactPhoneNum"));
					paichengItem.setOrderPreDt(paichengItemObject.getString("orderPreDt"));
					paichengItem.setOrderStatus(paichengItemObject.getString("orderStatus"));
					// Latitude and longitude stay strings with no numeric check here, so an
					// invalid coordinate only surfaces where a caller parses it.
					paichengItem.setLatitude(paichengItemObject.getString("latitude"));
					paichengItem.setLongitude(paichengItemObject.getString("longitude"));
					paichengItem.setXuhao(paichengItemObject.getString("xuhao"));
					paichengItem.setDeliveryOrderId(paichengItemObject.getString("deliveryOrderId"));
					paichengItem.setDispatchBillId(paichengItemObject.getString("dispatchBillId"));
					paichengItem.setExternalSystemId(paichengItemObject.getString("externalSystemId"));
					paichengItem.setAssignPeople(paichengItemObject.getString("assignPeople"));
					paichengItem.setAssignCarno(paichengItemObject.getString("assignCarno"));
					paichengItem.setAdd1(paichengItemObject.getString("add1"));
					paichengItem.setAdd2(paichengItemObject.getString("add2"));
					paichengItem.setAdd3(paichengItemObject.getString("add3"));
					items.add(paichengItem);
				}
				// Stops are attached in array order, the same order they appear in the response.
				schedule.setItems(items);
				data.add(schedule);
			}
		} catch (JSONException e) {
			// The exception is only printed, and the caller receives the schedules completed
			// before the failure, or an empty list.
			e.printStackTrace();
		}
		return data;
	}
}
