/*
 * Carries the detail of one order as plain fields: tracking ids, times, status, payment,
 * evaluation, service and end flags, plus the order's material lines and store phone entries as
 * lists. Every scalar, including times, amounts and true/false flags, is a String, so callers
 * parse or compare text themselves. Both lists are null until set, and no field is derived from
 * another; each value is stored and returned exactly as given.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 订单详细信息model
 */
public class OrderDetailModel {
	/**
	 * errorInfo and refuseInfo change only through their setters; nothing here derives them from
	 * jsFlag or the other status codes.
	 */
	private String errorInfo;
	private String refuseInfo;
	private String tcode; // 车次号
	private String orderdt; // 承运时间
	private String trknum; // 运单号
	private String kwerz; // 次日达 当日达
	private String orderStatus; // 订单状态
	private String serviceMode; // 服务方式
	private String payste; // 付款状态
	/**
	 * Stored as the code's text, so callers compare against "0", "1" or "2" rather than numbers;
	 * any other string is kept unchanged.
	 */
	private String paytyp; // 支付方式 0 到付 1 预付 2 转账
	private String collect; // 形成收款额
	/**
	 * A numeric check such as the -1 case needs parsing first, and null means the value was never
	 * supplied.
	 */
	private String isCollect; // 是否已收 -1为正数，数值为欠款
	private String isEvalua;// 是否评价 0代表未评价， 1代表已评价 评价等级:0差评，1 中评 ，2 好评 0
							// 表示未评价，1表示正在评价，2表示已评价完成
	private String evaluaLevel; // 评价等级:0差评，1 中评 ，2 好评
	/**
	 * The class accepts any string here; checks against the listed codes belong to the callers
	 * that read the flag.
	 */
	private String jsFlag; // 0代表未结束，读取柜台电话
	// 1表示异常，2表示完全拒绝，3表示信息错误
	// 4刚刚提交完异常信息  5上传运单运单信息到ECC
	private String ljFlag;
	/**
	 * fwAdd1, fwCompleteFlag and orderType carry no rules in this class; they are stored and
	 * returned as given.
	 */
	private String fwAdd1;
	private String fwCompleteFlag;
	private String orderType;
	 //公用日期
	private String gyDates;
	 
	/**
	 * Free text set only through its setter.
	 */
	private String bespeakDescription;
	
	// 是否服务完成 false代表未完成  true代表以完成
	private String fw_flag;
	
	/**
	 * Like gyDates, dkDates is held as text with no format enforced.
	 */
	private String dkDates;
	
	//物料
	private List<Meaterial> materialList;
	//电话信息
	private List<PhoneInfo> storePhoneInfo;
	
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	
	public String getRefuseInfo() {
		return refuseInfo;
	}
	public void setRefuseInfo(String refuseInfo) {
		this.refuseInfo = refuseInfo;
	}
	public String getTcode() {
		return tcode;
	}
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	public String getOrderdt() {
		return orderdt;
	}
	public void setOrderdt(String orderdt) {
		this.orderdt = orderdt;
	}
	public String getTrknum() {
		return trknum;
	}
	public void setTrknum(String trknum) {
		this.trknum = trknum;
	}
	public String getKwerz() {
		return kwerz;
	}
	public void setKwerz(String kwerz) {
		this.kwerz = kwerz;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getServiceMode() {
		return serviceMode;
	}
	public void setServiceMode(String serviceMode) {
		this.serviceMode = serviceMode;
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
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getIsEvalua() {
		return isEvalua;
	}
	public void setIsEvalua(String isEvalua) {
		this.isEvalua = isEvalua;
	}
	public String getEvaluaLevel() {
		return evaluaLevel;
	}
	public void setEvaluaLevel(String evaluaLevel) {
		this.evaluaLevel = evaluaLevel;
	}
	public String getJsFlag() {
		return jsFlag;
	}
	public void setJsFlag(String jsFlag) {
		this.jsFlag = jsFlag;
	}
	public String getLjFlag() {
		return ljFlag;
	}
	public void setLjFlag(String ljFlag) {
		this.ljFlag = ljFlag;
	}
	public String getFwAdd1() {
		return fwAdd1;
	}
	public void setFwAdd1(String fwAdd1) {
		this.fwAdd1 = fwAdd1;
	}
	public String getFwCompleteFlag() {
		return fwCompleteFlag;
	}
	public void setFwCompleteFlag(String fwCompleteFlag) {
		this.fwCompleteFlag = fwCompleteFlag;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getGyDates() {
		return gyDates;
	}
	public void setGyDates(String gyDates) {
		this.gyDates = gyDates;
	}
	
	public String getBespeakDescription() {
		return bespeakDescription;
	}
	public void setBespeakDescription(String bespeakDescription) {
		this.bespeakDescription = bespeakDescription;
	}
	/**
	 * fw_flag holds "true" or "false" as a String, so test it with "true".equals(...) rather than
	 * as a boolean; null counts as neither.
	 */
	public String getFw_flag() {
		return fw_flag;
	}
	public void setFw_flag(String fw_flag) {
		this.fw_flag = fw_flag;
	}
	public String getDkDates() {
		return dkDates;
	}
	public void setDkDates(String dkDates) {
		this.dkDates = dkDates;
	}
	/**
	 * Returns the stored list itself, or null when never set; each Meaterial keeps its quantity as
	 * a primitive int.
	 */
	public List<Meaterial> getMaterialList() {
		return materialList;
	}
	public void setMaterialList(List<Meaterial> materialList) {
		this.materialList = materialList;
	}
	/**
	 * Returns the stored PhoneInfo list itself, or null when never set.
	 */
	public List<PhoneInfo> getStorePhoneInfo() {
		return storePhoneInfo;
	}
	public void setStorePhoneInfo(List<PhoneInfo> storePhoneInfo) {
		this.storePhoneInfo = storePhoneInfo;
	}
	
	
}
