/*
 * Holds one payment record for a delivery order as a Serializable bean. Ids are Long; distances,
 * prices, volume and amounts are Double; flags, codes and audit names are Strings. Every numeric
 * field is boxed, so it starts as null, and a caller that unboxes it without a check gets a
 * NullPointerException. Nothing here derives one value from another; each value is stored exactly
 * as set.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class OrderPayment implements Serializable {

	/**
	 * Fixing serialVersionUID at 1 stops Java serialization from deriving an id from the class
	 * shape. Leave it unchanged when adding fields compatibly so older serialized instances still
	 * load, and change it only to reject them on purpose.
	 */
	private static final long serialVersionUID = 1L;
	/** orderPaymentId */
	private Long orderPaymentId;
	/** deliveryOrderId */
	private Long deliveryOrderId;
	/** bstkd */
	private String bstkd;
	/** mileage */
	private Double mileage;
	/** createdBy */
	private String createdBy;
	/** univalent */
	private Double univalent;
	/** initialkm */
	private Double initialkm;
	/** initialprice */
	private Double initialprice;
	/** type */
	private String type;
	/** vip */
	private String vip;
	/** vehicleModelId */
	private Long vehicleModelId;
	/** citycode */
	private String citycode;
	/** volumn */
	private Double volumn;
	/** lastUpdBy */
	private String lastUpdBy;
	/** deletedFlag */
	private String deletedFlag;
	/** insuranceFlag */
	private String insuranceFlag;
	/** paymentFlag */
	private String paymentFlag;
	/** paymentType */
	private String paymentType;
	/** paymentAmount */
	private Double paymentAmount;
	/** estimateAmount */
	private Double estimateAmount;
	/** insuranceAmount */
	private Double insuranceAmount;
	/** remark */
	private String remark;

	/**
	 * value is neither derived from the other amounts nor checked; it is only stored and returned
	 * through its own accessor pair.
	 */
	private Double value;

	public Long getOrderPaymentId() {
		return orderPaymentId;
	}

	public void setOrderPaymentId(Long orderPaymentId) {
		this.orderPaymentId = orderPaymentId;
	}

	/**
	 * deliveryOrderId is a nullable Long, so compare two ids with equals rather than ==, which
	 * compares Long references.
	 */
	public Long getDeliveryOrderId() {
		return deliveryOrderId;
	}

	public void setDeliveryOrderId(Long deliveryOrderId) {
		this.deliveryOrderId = deliveryOrderId;
	}

	public String getBstkd() {
		return bstkd;
	}

	public void setBstkd(String bstkd) {
		this.bstkd = bstkd;
	}

	public Double getMileage() {
		return mileage;
	}

	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Double getUnivalent() {
		return univalent;
	}

	public void setUnivalent(Double univalent) {
		this.univalent = univalent;
	}

	public Double getInitialkm() {
		return initialkm;
	}

	public void setInitialkm(Double initialkm) {
		this.initialkm = initialkm;
	}

	public Double getInitialprice() {
		return initialprice;
	}

	public void setInitialprice(Double initialprice) {
		this.initialprice = initialprice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public Long getVehicleModelId() {
		return vehicleModelId;
	}

	public void setVehicleModelId(Long vehicleModelId) {
		this.vehicleModelId = vehicleModelId;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public Double getVolumn() {
		return volumn;
	}

	public void setVolumn(Double volumn) {
		this.volumn = volumn;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	/**
	 * deletedFlag is only a stored string, and no accessor here hides or rejects a record whose
	 * flag is set.
	 */
	public String getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public String getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(String insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

	public String getPaymentFlag() {
		return paymentFlag;
	}

	public void setPaymentFlag(String paymentFlag) {
		this.paymentFlag = paymentFlag;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * paymentAmount, estimateAmount and insuranceAmount are independent fields. Setting
	 * insuranceFlag neither fills nor clears insuranceAmount, and no total is computed from them.
	 */
	public Double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(Double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public Double getEstimateAmount() {
		return estimateAmount;
	}

	public void setEstimateAmount(Double estimateAmount) {
		this.estimateAmount = estimateAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Double getInsuranceAmount() {
		return insuranceAmount;
	}

	public void setInsuranceAmount(Double insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

}
