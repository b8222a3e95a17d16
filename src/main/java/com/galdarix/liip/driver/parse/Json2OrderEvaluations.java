/*
 * Turns the "result" array of an evaluation response into OrderEvaluation objects. Ten fields are
 * copied per entry, all as strings, including the logistics speed, service attitude, product
 * quality and overall ratings.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.OrderEvaluation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2OrderEvaluations {
	/**
	 * 解析评价信息
	 */
	public static List<OrderEvaluation> json2OrderEvaluations(JSONObject json) {
		List<OrderEvaluation> data = new ArrayList<OrderEvaluation>();
		try {
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				// A fresh object per element keeps entries independent, and it is added only once
				// all ten reads succeed.
				OrderEvaluation evalution = new OrderEvaluation();
				JSONObject jsonObject = (JSONObject) array.opt(i);
				evalution.setAdd1(jsonObject.getString("add1"));
				evalution.setAdd3(jsonObject.getString("add3"));
				evalution.setSource(jsonObject.getString("source"));
				evalution.setReceiverLogisticsSpeed(jsonObject.getString("receiverLogisticsSpeed"));
				evalution.setReceiverServiceAttitude(jsonObject.getString("receiverServiceAttitude"));
				evalution.setReceiverProductQuality(jsonObject.getString("receiverProductQuality"));
				evalution.setAnalysisContent(jsonObject.getString("analysisContent"));
				evalution.setOrderEvaluationId(jsonObject.getString("orderEvaluationId"));
				evalution.setReceiverOverallRating(jsonObject.getString("receiverOverallRating"));
				evalution.setReceiverRemark(jsonObject.getString("receiverRemark"));
				data.add(evalution);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
