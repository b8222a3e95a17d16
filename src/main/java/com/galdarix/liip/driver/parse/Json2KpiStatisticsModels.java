/*
 * Maps each element of the response's "result" array to a KpiStatisticsModel. It copies the KPI
 * id, name, value and ranking plus three numbered id/item/value triples, all as strings. Parsing
 * stops at the first JSONException, such as a missing key, and the rows read before it are
 * returned; an absent "result" gives an empty list.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.KpiStatisticsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2KpiStatisticsModels {

    public static List<KpiStatisticsModel> json2KpiStatisticsModels(
            JSONObject response) {

        List<KpiStatisticsModel> kpiStatisticsModels = new ArrayList<KpiStatisticsModel>();
        JSONObject js;
        JSONArray array;
        try {
            array = response.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                js = (JSONObject) array.opt(i);
                KpiStatisticsModel model = new KpiStatisticsModel();
                // All thirteen keys are required for each element, since getString throws for a
                // missing key rather than returning a default.
                model.setKpiId(js.getString("kpiId"));
                model.setKpiId1(js.getString("kpiId1"));
                model.setKpiId2(js.getString("kpiId2"));
                model.setKpiId3(js.getString("kpiId3"));
                model.setKpiItem1(js.getString("kpiItem1"));
                model.setKpiItem2(js.getString("kpiItem2"));
                model.setKpiItem3(js.getString("kpiItem3"));
                model.setKpiItemValue1(js.getString("kpiItemValue1"));
                model.setKpiItemValue2(js.getString("kpiItemValue2"));
                model.setKpiItemValue3(js.getString("kpiItemValue3"));
                model.setKpiName(js.getString("kpiName"));
                model.setKpiRanking(js.getString("kpiRanking"));
                model.setKpiValue(js.getString("kpiValue"));
                kpiStatisticsModels.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return kpiStatisticsModels;
    }

}
