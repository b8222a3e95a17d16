/*
 * Holds one user's profile and status as a mutable bean: identity and contact strings, role and
 * review status codes, a certification flag, and the common device and phone. Every field except
 * drivingYears is a String that reads as null until it is set. No setter validates a code or a
 * phone number.
 */
package com.galdarix.liip.driver.model;

public class User {

	// 用户ID
	private String userId;
	// 用户名称
	private String userName;
	// 手机号码
	private String phoneNum;
	// 默认动作
	private String defaultAction;
	// 司机姓名
	private String driverName;
	// 传递单号
	private String trkNo;
	// 角色类型 ( CARRIER-承运商 SUPPLIER」-供应商CUSTOMER-客户)
	private String carriers;
	// 从业年限
	private int drivingYears;
	// YSSUPERVISOR（监管员）/CSUPERVISOR（承运商监管员）/CARRIER(承运商)/PERSONAL(2C用户)
	private String roleTyp;
	// 审核状态
	private String accessRequestStatus;
	// Y 表示已认证，其他标志表示未认证
	private String certify;
	// 常用设备号
	private String commonDeviceId;
	// 常用手机号
	private String commonPhoneNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getDefaultAction() {
		return defaultAction;
	}

	public void setDefaultAction(String defaultAction) {
		this.defaultAction = defaultAction;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getTrkNo() {
		return trkNo;
	}

	public void setTrkNo(String trkNo) {
		this.trkNo = trkNo;
	}

	public String getCarriers() {
		return carriers;
	}

	public void setCarriers(String carriers) {
		this.carriers = carriers;
	}

	/**
	 * drivingYears is a primitive int, so an unset value reads as 0 rather than null and cannot be
	 * told apart from a real zero. The setter also accepts negative numbers.
	 */
	public int getDrivingYears() {
		return drivingYears;
	}

	public void setDrivingYears(int drivingYears) {
		this.drivingYears = drivingYears;
	}

	public String getRoleTyp() {
		return roleTyp;
	}

	public void setRoleTyp(String roleTyp) {
		this.roleTyp = roleTyp;
	}

	public String getAccessRequestStatus() {
		return accessRequestStatus;
	}

	public void setAccessRequestStatus(String accessRequestStatus) {
		this.accessRequestStatus = accessRequestStatus;
	}

	/**
	 * Returns the raw flag without interpreting it. Comparing with "Y".equals(getCertify()) avoids
	 * a NullPointerException when the flag is unset and treats null or any other value as not
	 * certified.
	 */
	public String getCertify() {
		return certify;
	}

	public void setCertify(String certify) {
		this.certify = certify;
	}

	public String getCommonDeviceId() {
		return commonDeviceId;
	}

	public void setCommonDeviceId(String commonDeviceId) {
		this.commonDeviceId = commonDeviceId;
	}

	public String getCommonPhoneNum() {
		return commonPhoneNum;
	}

	public void setCommonPhoneNum(String commonPhoneNum) {
		this.commonPhoneNum = commonPhoneNum;
	}

}
