/*
 * Material row in a take-over order, with matkx, kwmeng, matnr and actualNum as Strings;
 * TakeoverTbInfoModel keeps a list of these.
 */
package com.galdarix.liip.driver.model;

public class TakeoverMaterialModel {

	private String matkx; // 料号描述
	private String kwmeng; // 约定数量
	private String matnr; // 料号
	/**
	 * Text like kwmeng, so any shortage check needs both values parsed by the caller.
	 */
	private String actualNum; // 实到数量

	public String getMatkx() {
		return matkx;
	}

	public void setMatkx(String matkx) {
		this.matkx = matkx;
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

	public String getActualNum() {
		return actualNum;
	}

	public void setActualNum(String actualNum) {
		this.actualNum = actualNum;
	}
}
