/*
 * Parameters for one material line of a take-over: matnr, two quantities as Strings, sourceSN and
 * a boxed trackingBillId, with no logic beyond accessors.
 */
package com.galdarix.liip.driver.model;

public class TakeOverParam {

	private String matnr;// 料号
	private String kwmeng; // 约定数量，string
	/**
	 * Both quantities are text, so comparing actualNum with kwmeng needs parsing first; as text,
	 * "10" is less than "9".
	 */
	private String actualNum; // 实到数量，string
	private String sourceSN; // 接车面单号
	private Long trackingBillId; // 订单id long

	public String getActualNum() {
		return actualNum;
	}

	public void setActualNum(String actualNum) {
		this.actualNum = actualNum;
	}

	public String getKwmeng() {
		return kwmeng;
	}

	public void setKwmeng(String kwmeng) {
		this.kwmeng = kwmeng;
	}

	public String getMatnr() {
		return matnr;
	}

	public void setMatnr(String matnr) {
		this.matnr = matnr;
	}

	public String getSourceSN() {
		return sourceSN;
	}

	public void setSourceSN(String sourceSN) {
		this.sourceSN = sourceSN;
	}

	public Long getTrackingBillId() {
		return trackingBillId;
	}

	public void setTrackingBillId(Long trackingBillId) {
		this.trackingBillId = trackingBillId;
	}
}
