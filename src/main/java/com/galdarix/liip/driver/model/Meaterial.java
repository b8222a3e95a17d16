/*
 * Holds one material line of an order, namely code, unit, fee, quantity, order item id,
 * description and name, as plain fields with getters and setters; OrderDetailModel keeps a list of
 * these.
 */
package com.galdarix.liip.driver.model;

/**
 * 物料
 * Class Name: Meaterial
 */
public class Meaterial {
	//物料编号
	private String matnr;
	//单位
	private String meins;
	//卸货费
	private String kwert;
	//数量，int类型
	private int kwmeng;
	//订单项目id
	private String orderItemId;
	//物料描述备注
	private String mdesc;
	//物料名称
	private String matnrName;
	public String getMatnr() {
		return matnr;
	}
	public void setMatnr(String matnr) {
		this.matnr = matnr;
	}
	public String getMeins() {
		return meins;
	}
	public void setMeins(String meins) {
		this.meins = meins;
	}
	/**
	 * The fee is text, so any fee arithmetic needs the caller to parse it first.
	 */
	public String getKwert() {
		return kwert;
	}
	public void setKwert(String kwert) {
		this.kwert = kwert;
	}
	/**
	 * The quantity is a primitive int, so a never-set value reads as 0 and cannot be told apart
	 * from a real zero; every other field here defaults to null.
	 */
	public int getKwmeng() {
		return kwmeng;
	}
	public void setKwmeng(int kwmeng) {
		this.kwmeng = kwmeng;
	}
	public String getOrderItemId() {
		return orderItemId;
	}
	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}
	public String getMdesc() {
		return mdesc;
	}
	public void setMdesc(String mdesc) {
		this.mdesc = mdesc;
	}
	public String getMatnrName() {
		return matnrName;
	}
	public void setMatnrName(String matnrName) {
		this.matnrName = matnrName;
	}
	
	
}
