/*
 * Converts the "result" array of a JSON response into AccessRequest objects, one per element,
 * copying six fields by name with getString. The single static method catches JSONException
 * itself, so callers always get a list back, possibly empty.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.AccessRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2AccessRequest {

    public static List<AccessRequest> json2AccessRequests(JSONObject response) {
        List<AccessRequest> accessRequests = new ArrayList<AccessRequest>();
        JSONObject js;
        JSONArray array;
        try {
            array = response.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                AccessRequest accessRequest = new AccessRequest();
                accessRequest.setAccessName(js.getString("accessName"));
                accessRequest.setAccessRequestStatus(js
                        .getString("accessRequestStatus"));
                accessRequest.setAdd7(js.getString("add7"));
                accessRequest.setAdd8(js.getString("add8"));
                accessRequest.setCreatedDt(js.getString("createdDt"));
                accessRequest.setExternalSystemId(js
                        .getString("externalSystemId"));
                accessRequests.add(accessRequest);
            }
        } catch (JSONException e) {
            // A missing key or a non-array "result" stops the loop here, and rows converted before
            // the failure stay in the returned list, so a partial list looks the same as a
            // complete one.
            e.printStackTrace();
        }
        return accessRequests;
    }

}
