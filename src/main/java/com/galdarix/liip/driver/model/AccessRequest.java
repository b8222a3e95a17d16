/*
 * Holds one access request record as plain mutable fields. Every value, including the creation
 * date and the review status, is kept as a String, so nothing here parses a date or checks a
 * status against a fixed set. Each setter stores its argument as given, null included, and each
 * getter returns it unchanged, so a field that was never set reads as null.
 */
package com.galdarix.liip.driver.model;

public class AccessRequest {

	// 车辆或人员编号
	private String externalSystemId;
	// 创建日期
	private String createdDt;
	// 名称
	private String accessName;
	// 审核状态
	private String accessRequestStatus;
	//司机大头照缩略图
	private String add7;
	//车头照缩略图
	private String add8;

	public String getAccessRequestStatus() {
		return accessRequestStatus;
	}

	public void setAccessRequestStatus(String accessRequestStatus) {
		this.accessRequestStatus = accessRequestStatus;
	}

	public String getExternalSystemId() {
		return externalSystemId;
	}

	public void setExternalSystemId(String externalSystemId) {
		this.externalSystemId = externalSystemId;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getAccessName() {
		return accessName;
	}

	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}

	public String getAdd7() {
		return add7;
	}

	public void setAdd7(String add7) {
		this.add7 = add7;
	}

	public String getAdd8() {
		return add8;
	}

	public void setAdd8(String add8) {
		this.add8 = add8;
	}

}
