/*
 * Reads the order list from a response shaped as {"result":{"list":[...]}} into OrderListPageModel
 * objects. Before parsing, the serialized response text is rewritten so that null values become
 * empty strings. Each row is then copied field by field, mostly as strings, with a few long and
 * double fields. A JSONException ends the loop, and the orders collected up to that point are
 * returned.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.OrderListPageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Order {

    public static List<OrderListPageModel> json2Order(JSONObject response) {
        List<OrderListPageModel> orders = new ArrayList<>();
        JSONObject js ;
        JSONArray array;
        try {
            // The "nullnull" sequence is removed first. Then each null followed by a comma becomes
            // an empty string, e.g. "fhrMob":null, turns into "fhrMob":"",. A null directly before
            // a closing brace or bracket has no comma and stays JSON null.
            JSONObject result = new JSONObject(response.toString().replace("nullnull", "").replace("null,","\"\","));
            // js first holds the "result" object and is then reused for each row inside the loop.
            js = result.getJSONObject("result");
            array = js.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                OrderListPageModel ord = new OrderListPageModel();
                ord.setB2cFlag(js.getString("b2cFlag"));
                // getLong and getDouble need numeric values, and a null rewritten to "" cannot
                // convert. So a row whose vehicleId, actualVehicleId, longitude, xuhao, latitude
                // or dispatchNo was null or missing ends the parse.
                ord.setVehicleId(js.getLong("vehicleId"));
                ord.setCustomerNo(js.getString("customerNo"));
                ord.setIsRejection(js.getString("isRejection"));
                ord.setIsCollect(js.getString("isCollect"));
                ord.setDelayFlag(js.getString("delayFlag"));
                ord.setReceiverAssessLevel(js.getString("receiverAssessLevel"));
                ord.setReceiverKunwe(js.getString("receiverKunwe"));
                ord.setFhrMob(js.getString("fhrMob"));
                ord.setRouteType(js.getString("routeType"));
                ord.setMima(js.getString("mima"));
                ord.setMimaType(js.getString("mimaType"));
                ord.setExternalSystemId(js.getString("externalSystemId"));
                ord.setIsEvalua(js.getString("isEvalua"));
                ord.setActualVehicleId(js.getLong("actualVehicleId"));
                ord.setLongitude(js.getDouble("longitude"));
                ord.setCustomerTelNum(js.getString("customerTelNum"));
                ord.setOrderId(js.getString("orderId"));
                ord.setCustomerName(js.getString("customerName"));
                ord.setCustomerType(js.getString("customerType"));
                ord.setCheckCode(js.getString("checkCode"));
                ord.setZyflag(js.getString("zyflag"));
                ord.setCollectAmt(js.getString("collectAmt"));
                ord.setMultipleOrderFlag(js.getString("multipleOrderFlag"));
                ord.setOrderPreDt(js.getString("orderPreDt"));
                ord.setCustomerAddr(js.getString("customerAddr"));
                ord.setCompleteFlag(js.getString("completeFlag"));
                ord.setOrderStatus(js.getString("orderStatus"));
                ord.setXuhao(js.getLong("xuhao"));
                ord.setDeliveryStationId(js.getString("deliveryStationId"));
                ord.setDeOrderId(js.getString("deOrderId"));
                ord.setIsSign(js.getString("isSign"));
                ord.setTdFlag(js.getString("tdFlag"));
                ord.setOrderNo(js.getString("orderNo"));
                ord.setFhrAdd(js.getString("fhrAdd"));
                ord.setTknum(js.getString("tknum"));
                ord.setContactPhoneNum(js.getString("contactPhoneNum"));
                ord.setExternalSystem(js.getString("externalSystem"));
                ord.setLatitude(js.getDouble("latitude"));
                ord.setOpenFlag(js.getString("openFlag"));
                ord.setDispatchNo(js.getLong("dispatchNo"));
                orders.add(ord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }
}
