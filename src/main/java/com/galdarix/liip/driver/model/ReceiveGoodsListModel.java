/*
 * Holds one goods-receiving record as plain mutable fields: several ids, dates and a plate number
 * kept as text, destination location parts, material and customer codes, quantities, a goods
 * detail string and a list of ids. Every getter and setter reads or writes its field directly,
 * with no validation, conversion or copying. It also keeps a selection flag that starts true and
 * can be set or flipped, so a list of these records can track which entries are chosen. It
 * implements Serializable, so an instance can go through Java object serialization as long as
 * every value it holds is serializable too.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

public class ReceiveGoodsListModel implements Serializable {

	private String orderStatus;
	/**
	 * Boxed Long, so it stays null until set; unboxing it into a long without a null check throws
	 * NullPointerException.
	 */
	private Long trackingBillId;
	private Long dispatchBillId;
	private Long deliveryOrderId;
	/**
	 * Long here, while ReturnOrderDetailBean and ReturnOrdersBean.ResultListBean use int and
	 * Schedule and UnPickUpBean use String, so copying a peiche between these models needs a
	 * conversion.
	 */
	private Long peiche;
	private String tknum;
	private String bstkd;
	private Long vehicleId;
	/**
	 * Held apart from vehicleId; nothing in this class keeps the two in step.
	 */
	private Long modifyVehicleId;

	/**
	 * Kept as text, like the other date fields, so no parsing or format check happens here.
	 */
	private String orderDates;//订单日期

	private String completeDates;
	private String peicheDates;//配车日期
	private String carno;//车牌号
	private String receiveName;//收货点名称

	private String source;
	private String sourceSn;
	private String prov;//省
	private String city;//市
	private String county;//县
	private String address;//地址

	private String matnr;//料号
	private String kunwe;//客户编码
	/**
	 * Integer rather than int, so it can be null when unset instead of defaulting to 0.
	 */
	private Integer shi;
	private String shrxm; // 收货人姓名
	private Integer kwmeng;// 约定数量
	private String goodsDetails;

	/**
	 * Ids kept as strings, alongside the single Long trackingBillId; nothing keeps the two
	 * consistent.
	 */
	private List<String> trackingBillIds;

	/**
	 * Starts true, so a new record counts as selected until setChecked(false) or toggle() changes
	 * it.
	 */
	private boolean isChecked = true;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Negates the flag, so each call reverses the last one; from the initial true, one call gives
	 * false and a second gives true again.
	 */
	public void toggle() {
		this.isChecked = !this.isChecked;
	}

	public String getShrxm() {
		return shrxm;
	}

	public void setShrxm(String shrxm) {
		this.shrxm = shrxm;
	}

	public Integer getKwmeng() {
		return kwmeng;
	}

	public void setKwmeng(Integer kwmeng) {
		this.kwmeng = kwmeng;
	}

	public String getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		this.goodsDetails = goodsDetails;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Long getTrackingBillId() {
		return trackingBillId;
	}

	public void setTrackingBillId(Long trackingBillId) {
		this.trackingBillId = trackingBillId;
	}

	public Long getDispatchBillId() {
		return dispatchBillId;
	}

	public void setDispatchBillId(Long dispatchBillId) {
		this.dispatchBillId = dispatchBillId;
	}

	public Long getDeliveryOrderId() {
		return deliveryOrderId;
	}

	public void setDeliveryOrderId(Long deliveryOrderId) {
		this.deliveryOrderId = deliveryOrderId;
	}

	public Long getPeiche() {
		return peiche;
	}

	public void setPeiche(Long peiche) {
		this.peiche = peiche;
	}

	public String getTknum() {
		return tknum;
	}

	public void setTknum(String tknum) {
		this.tknum = tknum;
	}

	public String getBstkd() {
		return bstkd;
	}

	public void setBstkd(String bstkd) {
		this.bstkd = bstkd;
	}

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Long getModifyVehicleId() {
		return modifyVehicleId;
	}

	public void setModifyVehicleId(Long modifyVehicleId) {
		this.modifyVehicleId = modifyVehicleId;
	}

	public String getPeicheDates() {
		return peicheDates;
	}

	public void setPeicheDates(String peicheDates) {
		this.peicheDates = peicheDates;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceSn() {
		return sourceSn;
	}

	public void setSourceSn(String sourceSn) {
		this.sourceSn = sourceSn;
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

	public String getMatnr() {
		return matnr;
	}

	public void setMatnr(String matnr) {
		this.matnr = matnr;
	}

	public String getKunwe() {
		return kunwe;
	}

	public void setKunwe(String kunwe) {
		this.kunwe = kunwe;
	}

	public Integer getShi() {
		return shi;
	}

	public void setShi(Integer shi) {
		this.shi = shi;
	}

	public String getCompleteDates() {
		return completeDates;
	}

	public void setCompleteDates(String completeDates) {
		this.completeDates = completeDates;
	}

	public String getOrderDates() {
		return orderDates;
	}

	public void setOrderDates(String orderDates) {
		this.orderDates = orderDates;
	}

	public List<String> getTrackingBillIds() {
		return trackingBillIds;
	}

	/**
	 * Stores the caller's list reference, so later edits to that list show through
	 * getTrackingBillIds.
	 */
	public void setTrackingBillIds(List<String> trackingBillIds) {
		this.trackingBillIds = trackingBillIds;
	}
}
