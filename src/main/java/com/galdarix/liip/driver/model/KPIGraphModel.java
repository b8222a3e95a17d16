/*
 * Carries the data for one KPI chart: two scale values kept as Strings and two lists of Strings
 * for the axes. Nothing here checks that the scale strings are numeric or that the two lists have
 * matching lengths.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 
 * @ClassName: KPIGraphModel
 * @Description: KPI的图表model
 * 
 */
public class KPIGraphModel {
	// 台阶尺度结束值的后展示值
	private String endScale;
	// 台阶尺度值
	private String scaleSpace;
	// X轴文字描述
	private List<String> kpiXLable;
	// Y轴的数字
	private List<String> kpiValue;

	public String getEndScale() {
		return endScale;
	}

	public void setEndScale(String endScale) {
		this.endScale = endScale;
	}

	public List<String> getKpiXLable() {
		return kpiXLable;
	}

	/**
	 * The list is stored by reference, not copied, so a caller that edits the list after setting
	 * it also changes this model.
	 */
	public void setKpiXLable(List<String> kpiXLable) {
		this.kpiXLable = kpiXLable;
	}

	public String getScaleSpace() {
		return scaleSpace;
	}

	public void setScaleSpace(String scaleSpace) {
		this.scaleSpace = scaleSpace;
	}

	public List<String> getKpiValue() {
		return kpiValue;
	}

	public void setKpiValue(List<String> kpiValue) {
		this.kpiValue = kpiValue;
	}

}
