/*
 * Holds one KPI row: an id, name, value and ranking, plus three detail groups numbered 1 to 3,
 * each made of an id, a description and a value. All thirteen fields are Strings that are set and
 * read through plain accessors with no conversion or checks. A numeric value or ranking therefore
 * comes back exactly as the caller stored it, and an unset field reads as null.
 */
package com.galdarix.liip.driver.model;

/**
 * 
 * @ClassName: KpiStatisticsModel
 * @Description: KPI的Model
 * 
 */
public class KpiStatisticsModel {

	// KPI的id
	private String kpiId;
	// KPI的名称
	private String kpiName;
	// KPI的值
	private String kpiValue;
	// KPI的排名
	private String kpiRanking;
	// 按照类型1查询的KPI明细中的一个值的id
	private String kpiId1;
	// 按照类型1查询的KPI明细中的一个值描述
	private String kpiItem1;
	// 按照类型1查询的KPI明细中的一个值
	private String kpiItemValue1;
	// 按照类型2查询的KPI明细中的一个值的id
	private String kpiId2;
	// 按照类型2查询的KPI明细中的一个值描述
	private String kpiItem2;
	// 按照类型2查询的KPI明细中的一个值
	private String kpiItemValue2;
	// 按照类型3查询的KPI明细中的一个值的id
	private String kpiId3;
	// 按照类型3查询的KPI明细中的一个值描述
	private String kpiItem3;
	// 按照类型3查询的KPI明细中的一个值
	private String kpiItemValue3;

	public String getKpiId() {
		return kpiId;
	}

	public void setKpiId(String kpiId) {
		this.kpiId = kpiId;
	}

	public String getKpiName() {
		return kpiName;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public String getKpiValue() {
		return kpiValue;
	}

	public void setKpiValue(String kpiValue) {
		this.kpiValue = kpiValue;
	}

	/**
	 * The ranking is text, so sorting rankings as strings puts "10" before "9"; parse them to
	 * numbers first wherever order matters.
	 */
	public String getKpiRanking() {
		return kpiRanking;
	}

	public void setKpiRanking(String kpiRanking) {
		this.kpiRanking = kpiRanking;
	}

	/**
	 * The numeric suffix is the only thing linking an id to its description and value, so kpiId1,
	 * kpiItem1 and kpiItemValue1 form one group. Nothing stops a caller from filling one field of
	 * a group and leaving the other two null.
	 */
	public String getKpiId1() {
		return kpiId1;
	}

	public void setKpiId1(String kpiId1) {
		this.kpiId1 = kpiId1;
	}

	public String getKpiItem1() {
		return kpiItem1;
	}

	public void setKpiItem1(String kpiItem1) {
		this.kpiItem1 = kpiItem1;
	}

	public String getKpiItemValue1() {
		return kpiItemValue1;
	}

	public void setKpiItemValue1(String kpiItemValue1) {
		this.kpiItemValue1 = kpiItemValue1;
	}

	public String getKpiId2() {
		return kpiId2;
	}

	public void setKpiId2(String kpiId2) {
		this.kpiId2 = kpiId2;
	}

	public String getKpiItem2() {
		return kpiItem2;
	}

	public void setKpiItem2(String kpiItem2) {
		this.kpiItem2 = kpiItem2;
	}

	public String getKpiItemValue2() {
		return kpiItemValue2;
	}

	public void setKpiItemValue2(String kpiItemValue2) {
		this.kpiItemValue2 = kpiItemValue2;
	}

	public String getKpiId3() {
		return kpiId3;
	}

	public void setKpiId3(String kpiId3) {
		this.kpiId3 = kpiId3;
	}

	public String getKpiItem3() {
		return kpiItem3;
	}

	public void setKpiItem3(String kpiItem3) {
		this.kpiItem3 = kpiItem3;
	}

	public String getKpiItemValue3() {
		return kpiItemValue3;
	}

	public void setKpiItemValue3(String kpiItemValue3) {
		this.kpiItemValue3 = kpiItemValue3;
	}

}
