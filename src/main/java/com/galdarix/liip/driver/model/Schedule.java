/*
 * Serializable record for one vehicle assignment, holding ids, dates, counts, sizes, weight and
 * income all as String, plus a list of PaichengItem entries. Accessors only read and write fields.
 * Because every count and amount is text, any arithmetic or comparison needs parsing by the
 * caller, and that parsing fails on empty or non-numeric text.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable {

	/**
	 * Fixed version id checked by Java serialization; changing it makes data written with the old
	 * value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String extSysId; // 日错单编号 配车
	private String dispatchDate; // 发货日期 配车
	private String goodsNum; // 货物编号列表 配车
	/**
	 * As text, "10" sorts before "9", so counts must be parsed before comparing or summing.
	 */
	private String orderNum; // 包含订单数量 配车
	private String customerNum; // 包含客户数量 配车
	private String dispatchBillId; // 走货单供应商号 配车
	private String firstActualCarno;// 配车车牌号
	/**
	 * String here, while ReceiveGoodsListModel holds peiche as Long and ReturnOrdersBean rows hold
	 * it as int, so values copied between them need converting.
	 */
	private String peiche;	// 配车号
	private String carSize; // 订单所需车型配车接口
	private String peicheSize; // 配车车型配车接口
	private String peicheWeight; // 配车载重配车接口
	private String vehicleId; // 供应商ID
	
	/**
	 * Kept as text, so no rounding or currency handling happens in this class.
	 */
	private String allIncome; //总收益

	/**
	 * Written along with the Schedule during serialization, so a non-null list must hold
	 * serializable PaichengItem elements or writeObject throws NotSerializableException.
	 */
	private List<PaichengItem> items;

	@SuppressWarnings("unused")
	public String getAllIncome() {
		return allIncome;
	}

	public void setAllIncome(String allIncome) {
		this.allIncome = allIncome;
	}
	@SuppressWarnings("unused")
	public String getPeicheSize() {
		return peicheSize;
	}

	public void setPeicheSize(String peicheSize) {
		this.peicheSize = peicheSize;
	}

	@SuppressWarnings("unused")
	public String getPeicheWeight() {
		return peicheWeight;
	}

	public void setPeicheWeight(String peicheWeight) {
		this.peicheWeight = peicheWeight;
	}

	@SuppressWarnings("unused")
	public String getCarSize() {
		return carSize;
	}

	public void setCarSize(String carSize) {
		this.carSize = carSize;
	}

	@SuppressWarnings("unused")
	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	@SuppressWarnings("unused")
	public String getCustomerNum() {
		return customerNum;
	}

	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}
	@SuppressWarnings("unused")
	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	@SuppressWarnings("unused")
	public String getDispatchDate() {
		return dispatchDate;
	}

	public void setDispatchDate(String dispatchDate) {
		this.dispatchDate = dispatchDate;
	}

	@SuppressWarnings("unused")
	public String getDispatchBillId() {
		return dispatchBillId;
	}

	public void setDispatchBillId(String dispatchBillId) {
		this.dispatchBillId = dispatchBillId;
	}

	@SuppressWarnings("unused")
	public List<PaichengItem> getItems() {
		return items;
	}

	public void setItems(List<PaichengItem> items) {
		this.items = items;
	}

	@SuppressWarnings("unused")
	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	@SuppressWarnings("unused")
	public String getExtSysId() {
		return extSysId;
	}

	public void setExtSysId(String extSysId) {
		this.extSysId = extSysId;
	}

	@SuppressWarnings("unused")
	public String getFirstActualCarno() {
		return firstActualCarno;
	}

	public void setFirstActualCarno(String firstActualCarno) {
		this.firstActualCarno = firstActualCarno;
	}

	@SuppressWarnings("unused")
	public String getPeiche() {
		return peiche;
	}

	public void setPeiche(String peiche) {
		this.peiche = peiche;
	}

}
