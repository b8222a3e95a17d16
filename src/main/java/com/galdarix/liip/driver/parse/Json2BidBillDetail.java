/*
 * Converts a JSON response whose "result" array holds bid entries into BidBillDetail objects. Each
 * entry also carries the Meaterial list read from its nested "meaterialList" array. Parsing runs
 * in one pass, with an outer loop over entries and an inner loop over materials, filling fresh
 * lists.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.BidBillDetail;
import com.galdarix.liip.driver.model.Meaterial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2BidBillDetail {

	/**
	 * 标书详情
	 */
	public static List<BidBillDetail> json2BidBillDetail(JSONObject json) {
		List<BidBillDetail> data = new ArrayList<BidBillDetail>();
		try {
			// A missing or non-array "result" throws here, so the method returns an empty list.
			JSONArray result = json.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject bidBillDetail = (JSONObject) result.opt(i);
				BidBillDetail item = new BidBillDetail();
				List<Meaterial> meaterials = new ArrayList<Meaterial>();
				item.setIsAssigned(bidBillDetail.getString("isAssigned"));
				item.setStationId(bidBillDetail.getString("stationId"));
				item.setCount(bidBillDetail.getString("count"));
				item.setAddress(bidBillDetail.getString("address"));
				item.setPreDate(bidBillDetail.getString("preDate"));
				item.setOrderId(bidBillDetail.getString("orderId"));
				JSONArray meaterialList = bidBillDetail.getJSONArray("meaterialList");
				for (int k = 0; k < meaterialList.length(); k++) {
					JSONObject meaterial = (JSONObject) meaterialList.opt(k);
					Meaterial meater = new Meaterial();
					meater.setMatnr(meaterial.getString("matnr"));
					meater.setMatnrName(meaterial.getString("matnrName"));
					meater.setMdesc(meaterial.getString("mdesc"));
					meater.setMeins(meaterial.getString("meins"));
					meater.setKwert(meaterial.getString("kwert"));
					// Quantity is read as an int, unlike the string fields around it, and a
					// non-numeric value throws JSONException.
					meater.setKwmeng(meaterial.getInt("kwmeng"));
					meater.setOrderItemId(meaterial.getString("orderItemId"));
					meaterials.add(meater);
				}
				item.setMeaterials(meaterials);

				// An entry is appended only after all its fields and materials parse. A failure
				// partway returns only the entries before it; for example, if the third entry
				// lacks "address", two are returned.
				data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
