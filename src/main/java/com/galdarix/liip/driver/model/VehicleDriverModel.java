/*
 * Holds one vehicle driver's record: vehicle id, name, carno, vehicle model code, Alipay account
 * number and flag, and four photo URLs stored as strings. It is a plain Serializable holder with
 * getters and setters and no checks on any value.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class VehicleDriverModel implements Serializable{
	/**
	 * This is a boxed Long, so an unset id reads as null. Unboxing it into a long in caller code
	 * would throw NullPointerException.
	 */
	private Long vehicleId;
	private String name;
	private String carno;
	private String vehicleModelCode;
	private String alipayNo;

	private String idCardImg1Url; //身份证正面照片url
	private String idCardImg2Url; //身份证反面照片url
	private String runCertificateImgUrl; //行驶证照片url
	private String drivingLicenceImgUrl; //驾驶证照片url

	/**
	 * This is kept as a String rather than a boolean, so its value is whatever the data source
	 * sends. Nothing here interprets it.
	 */
	private String alipayFlag; //支付宝认证标志
	
	/**
	 * This is a public no-argument constructor. Every field starts null and is filled through the
	 * setters.
	 */
	public VehicleDriverModel(){
		super();
	}

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getVehicleModelCode() {
		return vehicleModelCode;
	}

	public void setVehicleModelCode(String vehicleModelCode) {
		this.vehicleModelCode = vehicleModelCode;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}

	public String getIdCardImg1Url() {
		return idCardImg1Url;
	}

	public void setIdCardImg1Url(String idCardImg1Url) {
		this.idCardImg1Url = idCardImg1Url;
	}

	public String getIdCardImg2Url() {
		return idCardImg2Url;
	}

	public void setIdCardImg2Url(String idCardImg2Url) {
		this.idCardImg2Url = idCardImg2Url;
	}

	public String getRunCertificateImgUrl() {
		return runCertificateImgUrl;
	}

	public void setRunCertificateImgUrl(String runCertificateImgUrl) {
		this.runCertificateImgUrl = runCertificateImgUrl;
	}

	public String getDrivingLicenceImgUrl() {
		return drivingLicenceImgUrl;
	}

	public void setDrivingLicenceImgUrl(String drivingLicenceImgUrl) {
		this.drivingLicenceImgUrl = drivingLicenceImgUrl;
	}

	public String getAlipayFlag() {
		return alipayFlag;
	}

	public void setAlipayFlag(String alipayFlag) {
		this.alipayFlag = alipayFlag;
	}
}
