/*
 * Reads the material lines of a single order: the "materialList" array nested inside the "result"
 * object becomes a list of Meaterial objects.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.Meaterial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Meaterials {

	/**
	 * 解析订单的材料信息
	 */

	public static List<Meaterial> json2Meaterials(JSONObject json) {
		List<Meaterial> data = new ArrayList<Meaterial>();
		try {
			JSONObject result = json.getJSONObject("result");
			// The key here is "materialList", not the "meaterialList" spelling read from the bid
			// detail response.
			JSONArray meaterialList = result.getJSONArray("materialList");
			for (int i = 0; i < meaterialList.length(); i++) {
				JSONObject meaterialJson = (JSONObject) meaterialList.opt(i);
				Meaterial meaterial = new Meaterial();
				meaterial.setKwert(meaterialJson.getString("kwert"));
				// kwmeng must be numeric, since getInt throws otherwise; parsing then ends with
				// the earlier materials kept.
				meaterial.setKwmeng(meaterialJson.getInt("kwmeng"));
				meaterial.setMatnr(meaterialJson.getString("matnr"));
				meaterial.setMatnrName(meaterialJson.getString("matnrName"));
				meaterial.setMdesc(meaterialJson.getString("mdesc"));
				meaterial.setMeins(meaterialJson.getString("meins"));
				meaterial.setOrderItemId(meaterialJson.getString("orderItemId"));
				data.add(meaterial);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
