/*
 * Middle level of the take-over structure: one order, identified by trackingBillId and sourceSn,
 * with its TakeoverMaterialModel rows.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class TakeoverTbInfoModel {

	private Long trackingBillId; // 订单id
	private String sourceSn; // 订单号
	private List<TakeoverMaterialModel> tbMaterialList; // 订单下物料对象

	public Long getTrackingBillId() {
		return trackingBillId;
	}

	public void setTrackingBillId(Long trackingBillId) {
		this.trackingBillId = trackingBillId;
	}

	public String getSourceSn() {
		return sourceSn;
	}

	public void setSourceSn(String sourceSn) {
		this.sourceSn = sourceSn;
	}

	/**
	 * Returns the stored list itself, or null if it was never set; callers iterating it should
	 * check first.
	 */
	public List<TakeoverMaterialModel> getTbMaterialList() {
		return tbMaterialList;
	}

	public void setTbMaterialList(List<TakeoverMaterialModel> tbMaterialList) {
		this.tbMaterialList = tbMaterialList;
	}
}
