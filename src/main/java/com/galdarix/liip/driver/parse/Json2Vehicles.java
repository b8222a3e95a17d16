/*
 * Turns a paged vehicle response into VehicleModel objects holding vehicleId, carno, driver name
 * and link, and the carrier vehicle relation id. The two static methods share the same row mapping
 * and differ only in which key under the "result" object holds the row array, so callers pick the
 * one matching the response shape. Both return whatever rows were parsed before any JSONException.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.VehicleModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Vehicles {

    public static List<VehicleModel> json2Vehicles(JSONObject response) {
        List<VehicleModel> vehicleModels = new ArrayList<VehicleModel>();
        JSONObject js;
        JSONArray array;
        try {
            // js is reused: it holds the "result" object only until the array is taken, then each
            // row in turn.
            js = response.getJSONObject("result");
            array = js.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                VehicleModel vehicleModel = new VehicleModel();
                // All five keys are read as strings; a missing one throws, dropping that row and
                // every later one.
                vehicleModel.setVehicleId(js.getString("vehicleId"));
                vehicleModel.setCarno(js.getString("carno"));
                vehicleModel.setDriverName(js.getString("driverName"));
                vehicleModel.setDriverLink(js.getString("driverLink"));
                vehicleModel.setCarrierVehicleRelationId(js
                        .getString("carrierVehicleRelationId"));
                vehicleModels.add(vehicleModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vehicleModels;
    }

    // Same as json2Vehicles, but the rows are under "rows" instead of "list"
    public static List<VehicleModel> json2Vehicles2(JSONObject response) {
        List<VehicleModel> vehicleModels = new ArrayList<VehicleModel>();
        JSONObject js;
        JSONArray array;
        try {
            js = response.getJSONObject("result");
            // Calling this on a "list"-shaped response throws here and returns an empty list, and
            // calling json2Vehicles on a "rows"-shaped one does the same.
            array = js.getJSONArray("rows");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                VehicleModel vehicleModel = new VehicleModel();
                vehicleModel.setVehicleId(js.getString("vehicleId"));
                vehicleModel.setCarno(js.getString("carno"));
                vehicleModel.setDriverName(js.getString("driverName"));
                vehicleModel.setDriverLink(js.getString("driverLink"));
                vehicleModel.setCarrierVehicleRelationId(js
                        .getString("carrierVehicleRelationId"));
                vehicleModels.add(vehicleModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vehicleModels;
    }

}
