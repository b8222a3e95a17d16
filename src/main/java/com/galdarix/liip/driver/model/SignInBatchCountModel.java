/*
 * Holds the result of a batch sign-in: text counts plus the list of tracking bill ids involved.
 * The counts are Strings and are never checked against the list size. The list is kept by
 * reference, so edits made through the getter change this model.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * @ClassName: SignInBatchCountModel
 * @Description:批量签到model
 * 
 */
public class SignInBatchCountModel {

	//返回数据中的msg字段
	private String isSuc;
	//物料数量
	private String materialCount;
	//订单数量
	private String orderCount;
	//订单id列表
	private List<Long> trackingBillIdList;
	
	public String getIsSuc() {
		return isSuc;
	}
	public void setIsSuc(String isSuc) {
		this.isSuc = isSuc;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getMaterialCount() {
		return materialCount;
	}
	public void setMaterialCount(String materialCount) {
		this.materialCount = materialCount;
	}
	public List<Long> getTrackingBillIdList() {
		return trackingBillIdList;
	}
	public void setTrackingBillIdList(List<Long> trackingBillIdList) {
		this.trackingBillIdList = trackingBillIdList;
	}
	
	
	
}
