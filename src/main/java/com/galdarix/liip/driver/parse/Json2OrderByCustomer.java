/*
 * Builds grouped order lists for sign-off. Each element of the "result" array becomes an
 * OrderByCustomer named from "groupName", holding OrderItem entries read from its "list" array.
 * Every customer and item starts unchecked. A second method returns a fixed two-customer list
 * built by hand, without any JSON.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.OrderByCustomer;
import com.galdarix.liip.driver.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2OrderByCustomer {

	/**
	 * 解析签收
	 */
	public static List<OrderByCustomer> json2OrderByCustomer(JSONObject json) {
		List<OrderByCustomer> data = new ArrayList<OrderByCustomer>();
		try {
			JSONArray result = json.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject customer = (JSONObject) result.opt(i);
				OrderByCustomer orderByCutomer = new OrderByCustomer();
				// The item list is read before the group name, so a customer missing "list" fails
				// before anything of it is set and is never added.
				JSONArray orderItem = customer.getJSONArray("list");
				List<OrderItem> items = new ArrayList<OrderItem>();
				for (int j = 0; j < orderItem.length(); j++) {
					JSONObject orderItemInfo = (JSONObject) orderItem.opt(j);
					OrderItem item = new OrderItem();
					item.setBstkd(orderItemInfo.getString("bstkd"));
					item.setShrName(orderItemInfo.getString("shrName"));
					item.setTrackingBillId(orderItemInfo.getString("trackingBillId"));
					item.setOrderId(orderItemInfo.getString("orderId"));
					// Selection state is not in the JSON, so items always begin unselected.
					item.setChecked(false);
					items.add(item);
				}
				orderByCutomer.setChecked(false);
				orderByCutomer.setCustomerName(customer.getString("groupName"));
				orderByCutomer.setOrderItems(items);
				data.add(orderByCutomer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns two customers, the first with two items and the second with three. Each item sets
	 * only bstkd, trackingBillId and the checked flag, leaving shrName and orderId unset.
	 */
	public static List<OrderByCustomer> test() {
		List<OrderByCustomer> data = new ArrayList<OrderByCustomer>();
		OrderByCustomer customer = new OrderByCustomer();
		customer.setCustomerName("张三");
		customer.setChecked(false);
		List<OrderItem> items = new ArrayList<OrderItem>();
		OrderItem item = new OrderItem();
		item.setBstkd("SH000000001");
		item.setTrackingBillId("201504210952");
		item.setChecked(false);
		items.add(item);
		// The variable is reassigned to a new OrderItem so each list entry is a distinct object;
		// reusing the old one would add the same instance twice.
		item = new OrderItem();
		item.setBstkd("SH000000002");
		item.setTrackingBillId("201504210953");
		item.setChecked(false);
		items.add(item);
		customer.setOrderItems(items);

		OrderByCustomer customer1 = new OrderByCustomer();
		customer1.setCustomerName("赵六");
		customer1.setChecked(false);
		items = new ArrayList<OrderItem>();
		item = new OrderItem();
		item.setBstkd("SH000000003");
		item.setTrackingBillId("201504210954");
		item.setChecked(false);
		items.add(item);
		item = new OrderItem();
		item.setBstkd("SH000000004");
		item.setTrackingBillId("201504210955");
		item.setChecked(false);
		items.add(item);
		item = new OrderItem();
		item.setBstkd("SH000000005");
		item.setTrackingBillId("201504210956");
		item.setChecked(false);
		items.add(item);
		customer1.setOrderItems(items);

		data.add(customer);
		data.add(customer1);
		return data;
	}
}
