/*
 * Builds BidBillModel objects from a response whose "result" is either an array of rows or an
 * object holding the rows under "list". The first attempt treats "result" as an array. Any
 * JSONException, whether from the wrong shape or a missing field, sends control to the catch,
 * which retries with the object-and-list shape. Both paths rewrite nulls the same way and copy the
 * same twenty fields, so a field added to one loop must also be added to the other.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.BidBillModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2BidBill {

    public static List<BidBillModel> json2BidBill(JSONObject response) {
        List<BidBillModel> bidBillModels = new ArrayList<BidBillModel>();
        JSONObject js;
        JSONArray array;
        try {
            // Turn JSON nulls into empty strings before reading the fields
            JSONObject jsonResponse = new JSONObject(response.toString().replace("null", "\"\""));
            // getJSONArray throws JSONException when "result" is an object, and that exception is
            // what selects the fallback path below.
            array = jsonResponse.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                BidBillModel bidBillModel = new BidBillModel();
                // Every field is read with getString, so each row must carry all twenty keys; one
                // missing key abandons the remaining rows and triggers the fallback.
                bidBillModel.setIsAssigned(js.getString("isAssigned"));
                bidBillModel.setDelayTime(js.getString("delayTime"));
                bidBillModel.setEstimateRevenue(js
                        .getString("estimateRevenue"));
                bidBillModel.setVolumn(js.getString("volumn"));
                bidBillModel.setDesc(js.getString("desc"));
                bidBillModel.setWeight(js.getString("weight"));
                bidBillModel.setExternalSendTime(js
                        .getString("externalSendTime"));
                bidBillModel.setFromStation(js.getString("fromStation"));
                bidBillModel.setFhrMob(js.getString("fhrMob"));
                bidBillModel.setTotalCollectAmt(js
                        .getString("totalCollectAmt"));
                bidBillModel.setExternalSystemId(js
                        .getString("externalSystemId"));
                bidBillModel.setPeicheNo(js.getString("peicheNo"));
                bidBillModel.setToStation(js.getString("toStation"));
                bidBillModel.setBidBillId(js.getString("bidBillId"));
                bidBillModel.setExternalSystem(js.getString("externalSystem"));
                bidBillModel.setQuhuoDate(js.getString("quhuoDate"));
                bidBillModel.setCustomName(js.getString("customName"));
                bidBillModel.setCustomNum(js.getString("customNum"));
                bidBillModel.setAuart(js.getString("auart"));
                bidBillModel.setServiceName(js.getString("serviceName"));
                bidBillModel.setDeliveryOrderId(js.getString("deliveryOrderId"));
                bidBillModels.add(bidBillModel);
            }
        } catch (JSONException e) {
            // Rows already added by the failed loop stay in bidBillModels. When the failure was a
            // missing field in an array-shaped "result", the fallback's getJSONObject fails as
            // well, leaving only those partial rows.
            e.printStackTrace();

            // "result" may instead be an object holding the rows in "list"
            try {
                // The rewrite is repeated from the original response because the jsonResponse
                // built in the first try is not in scope here.
                JSONObject jsonResponse = new JSONObject(response.toString().replace("null", "\"\""));
                JSONObject jsonObject = jsonResponse.getJSONObject("result");
                // Example: {"result":{"list":[{...}]}} fails at the first getJSONArray and is read
                // here row by row.
                array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    js = (JSONObject) array.opt(i);
                    BidBillModel bidBillModel = new BidBillModel();
                    bidBillModel.setIsAssigned(js.getString("isAssigned"));
                    bidBillModel.setDelayTime(js.getString("delayTime"));
                    bidBillModel.setEstimateRevenue(js
                            .getString("estimateRevenue"));
                    bidBillModel.setVolumn(js.getString("volumn"));
                    bidBillModel.setDesc(js.getString("desc"));
                    bidBillModel.setWeight(js.getString("weight"));
                    bidBillModel.setExternalSendTime(js
                            .getString("externalSendTime"));
                    bidBillModel.setFromStation(js.getString("fromStation"));
                    bidBillModel.setFhrMob(js.getString("fhrMob"));
                    bidBillModel.setTotalCollectAmt(js
                            .getString("totalCollectAmt"));
                    bidBillModel.setExternalSystemId(js
                            .getString("externalSystemId"));
                    bidBillModel.setPeicheNo(js.getString("peicheNo"));
                    bidBillModel.setToStation(js.getString("toStation"));
                    bidBillModel.setBidBillId(js.getString("bidBillId"));
                    bidBillModel.setExternalSystem(js.getString("externalSystem"));
                    bidBillModel.setQuhuoDate(js.getString("quhuoDate"));
                    bidBillModel.setCustomName(js.getString("customName"));
                    bidBillModel.setCustomNum(js.getString("customNum"));
                    bidBillModel.setAuart(js.getString("auart"));
                    bidBillModel.setServiceName(js.getString("serviceName"));
                    bidBillModel.setDeliveryOrderId(js.getString("deliveryOrderId"));
                    bidBillModels.add(bidBillModel);
                }
            } catch (JSONException e1) {
                // If neither shape parses, the list is still returned: empty unless the first loop
                // had added rows.
                e1.printStackTrace();
            }
        }


        return bidBillModels;
    }

}
