/*
 * Gathers the data for one order detail view into a single mutable bean: status, sender and
 * receiver data, ratings, dates, payment flags, and driver and route data. Most values are
 * Strings, so dates, costs, coordinates and ratings arrive already formatted and are never parsed
 * here. Only the order id and the vehicle id are Long. The two lists and the OrderAmount and
 * OrderPayment objects are kept by reference, and no accessor validates or converts anything.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * The class declares no constructor and no equals or hashCode. Instances therefore start empty and
 * are filled through setters, and two instances holding the same values still compare unequal.
 */
public class OrderDetailsForUserModel {
	// 订单编号
	private Long deliveryOrderId;
	// 单据状态
	private String bstkd;// NEW-->ACCP-->PICK-->PACK-->IN_TRANSIT-->SIGNED
	// 发货方省
	private String prov;
	// 地市
	private String city;
	// 区县
	private String county;
	// 详细地址
	private String address;
	// 客户名称
	private String shrxm;
	// 手机号
	private String shrmob;
	// POSTAL_CODE 邮政编码
	private String shcity;
	// 物料描述
	private String matkx;
	// 速度评分
	private String speed;
	// 服务态度
	private String attitude;
	// 满意度
	private String quality;
	// 服务评级
	private String rating;
	// 服务评级出处
	private String remark;
	// 物品
	private List<DeliveryOrderItem> goods;
	// 发货人联系方式
	private String fhrTel;
	// 发货人姓名
	private String fhrxm;
	// 应付金额
	private OrderAmount orderAmount;
	// 已付金额
	private OrderPayment orderPayment;
	// 预计收货时间
	private String expectedDate;
	// 【SUCCEED W】待上门, 【SIGNED W】待签收, 【SIGNED Y】已转单, 【CANCEL】已关闭
	private String orderType;
	// 预计里程
	private String expectedMileage;
	// 预计费用
	private String expectedCost;
	// 订单创建时间
	private String orderDate;
	// 服务类型
	private String serviceCode;
	// 支付情况
	private String payment;
	// 支付状态
	private String payste;
	// 支付类型
	private String paytyp;
	// 保险标识
	private String insuranceFlag;
	// 收货时间
	private String signDate;
	// 退货时间
	private String thDate;
	// 描述
	private String orderDesc;

	// 物流信息
	// 路线
	private List<RouteAddress> receiveAddresses;
	// 手机号
	private String driverTelno;
	// 车牌号
	private String driverCarno;
	// 司机头像
	private String driverImg;
	// 司机姓名
	private String driverName;
	/**
	 * No format is enforced on extensionValue; it is stored and returned as the raw string the
	 * caller supplies.
	 */
	private String extensionValue;

	// 司机id
	private Long vehicleId;
	// 出发地
	private String fromAddress;
	// 目的地
	private String toAddress;
	// 发货方纬度
	private String fhlat;
	// 发货方经度
	private String fhlng;
	//物流流程
	private String lastTrackingStatus;
	//预计发货时间
	private String deliveryDate;
	// 车型名称
	private String vehicleModelName;
	
	
	public String getExtensionValue() {
		return extensionValue;
	}

	public void setExtensionValue(String extensionValue) {
		this.extensionValue = extensionValue;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverImg() {
		return driverImg;
	}

	public void setDriverImg(String driverImg) {
		this.driverImg = driverImg;
	}

	public String getDriverCarno() {
		return driverCarno;
	}

	public void setDriverCarno(String driverCarno) {
		this.driverCarno = driverCarno;
	}

	public String getDriverTelno() {
		return driverTelno;
	}

	public void setDriverTelno(String driverTelno) {
		this.driverTelno = driverTelno;
	}

	/**
	 * vehicleId is a boxed Long, so an unset id reads as null rather than 0. Unboxing it into a
	 * long without a null check throws NullPointerException.
	 */
	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	/**
	 * orderDate, expectedDate, signDate, thDate and deliveryDate are all plain strings. Their
	 * format is whatever the caller sets, and comparing them as dates requires parsing outside
	 * this class.
	 */
	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	/**
	 * expectedCost is a string kept apart from the numeric amounts in orderPayment, and setting
	 * one never updates the other.
	 */
	public String getExpectedCost() {
		return expectedCost;
	}

	public void setExpectedCost(String expectedCost) {
		this.expectedCost = expectedCost;
	}

	public String getExpectedMileage() {
		return expectedMileage;
	}

	public void setExpectedMileage(String expectedMileage) {
		this.expectedMileage = expectedMileage;
	}

	public String getExpectedDate() {
		return expectedDate;
	}

	public void setExpectedDate(String expectedDate) {
		this.expectedDate = expectedDate;
	}

	/**
	 * deliveryOrderId is a nullable Long. Compare two ids with equals, because == on Long objects
	 * compares references once the values fall outside the small cached range.
	 */
	public Long getDeliveryOrderId() {
		return deliveryOrderId;
	}

	public void setDeliveryOrderId(Long deliveryOrderId) {
		this.deliveryOrderId = deliveryOrderId;
	}

	/**
	 * The setter accepts any string, not only the states listed on the field. Nothing here
	 * enforces the order in which those states follow one another.
	 */
	public String getBstkd() {
		return bstkd;
	}

	public void setBstkd(String bstkd) {
		this.bstkd = bstkd;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShrxm() {
		return shrxm;
	}

	public void setShrxm(String shrxm) {
		this.shrxm = shrxm;
	}

	public String getShrmob() {
		return shrmob;
	}

	public void setShrmob(String shrmob) {
		this.shrmob = shrmob;
	}

	public String getShcity() {
		return shcity;
	}

	public void setShcity(String shcity) {
		this.shcity = shcity;
	}

	public String getMatkx() {
		return matkx;
	}

	public void setMatkx(String matkx) {
		this.matkx = matkx;
	}

	/**
	 * speed, attitude, quality and rating are stored as strings, so any averaging or score range
	 * check has to happen outside this class.
	 */
	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getAttitude() {
		return attitude;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this model.
	 * The list stays null until setReceiveAddresses is called, so check for null before iterating.
	 */
	public List<RouteAddress> getReceiveAddresses() {
		return receiveAddresses;
	}

	public void setReceiveAddresses(List<RouteAddress> receiveAddresses) {
		this.receiveAddresses = receiveAddresses;
	}

	public List<DeliveryOrderItem> getGoods() {
		return goods;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list also show up in
	 * getGoods.
	 */
	public void setGoods(List<DeliveryOrderItem> goods) {
		this.goods = goods;
	}

	public String getFhrTel() {
		return fhrTel;
	}

	public void setFhrTel(String fhrTel) {
		this.fhrTel = fhrTel;
	}

	public String getFhrxm() {
		return fhrxm;
	}

	public void setFhrxm(String fhrxm) {
		this.fhrxm = fhrxm;
	}

	public OrderAmount getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(OrderAmount orderAmount) {
		this.orderAmount = orderAmount;
	}

	public OrderPayment getOrderPayment() {
		return orderPayment;
	}

	/**
	 * OrderPayment carries its own deliveryOrderId, bstkd and insuranceFlag. Nothing copies values
	 * between those and the same-named fields of this model, so set both sides if they are meant
	 * to agree.
	 */
	public void setOrderPayment(OrderPayment orderPayment) {
		this.orderPayment = orderPayment;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getThDate() {
		return thDate;
	}

	public void setThDate(String thDate) {
		this.thDate = thDate;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(String insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

	public String getPayste() {
		return payste;
	}

	public void setPayste(String payste) {
		this.payste = payste;
	}

	public String getPaytyp() {
		return paytyp;
	}

	public void setPaytyp(String paytyp) {
		this.paytyp = paytyp;
	}

	/**
	 * fhlng and fhlat are strings, so any map or distance code must parse them and handle null or
	 * badly formed text itself.
	 */
	public String getFhlng() {
		return fhlng;
	}

	public void setFhlng(String fhlng) {
		this.fhlng = fhlng;
	}

	public String getFhlat() {
		return fhlat;
	}

	public void setFhlat(String fhlat) {
		this.fhlat = fhlat;
	}

	public String getVehicleModelName() {
		return vehicleModelName;
	}

	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}

	public String getLastTrackingStatus() {
		return lastTrackingStatus;
	}

	public void setLastTrackingStatus(String lastTrackingStatus) {
		this.lastTrackingStatus = lastTrackingStatus;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

}
