/*
 * Top of a three-level take-over structure: each receiver holds a dispatchBillId, a display
 * description and a list of TakeoverTbInfoModel orders, each of which lists TakeoverMaterialModel
 * rows.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class TakeoverReceiverModel {

	private Long dispatchBillId; // 当前收货人物料所属走货单的主键id
	private String receiverDesc; // 收货人描述，如：收货人：**** 收货地址：
									// **** 约定数量(件)：2件
	private List<TakeoverTbInfoModel> tbInfoList; // 收货人下物料对象

	public Long getDispatchBillId() {
		return dispatchBillId;
	}

	public void setDispatchBillId(Long dispatchBillId) {
		this.dispatchBillId = dispatchBillId;
	}

	public String getReceiverDesc() {
		return receiverDesc;
	}

	public void setReceiverDesc(String receiverDesc) {
		this.receiverDesc = receiverDesc;
	}

	public List<TakeoverTbInfoModel> getTbInfoList() {
		return tbInfoList;
	}

	/**
	 * Stores the given reference, null included, so later edits to that list show here.
	 */
	public void setTbInfoList(List<TakeoverTbInfoModel> tbInfoList) {
		this.tbInfoList = tbInfoList;
	}
}
