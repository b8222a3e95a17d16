/*
 * Carries a driver's account, vehicle, payee and earnings details as a serializable bean whose
 * getters and setters read and write private fields directly, with no checks or conversion. Most
 * fields are Strings, including income figures and status codes, so callers parse them when they
 * need numbers. Only length and normCapacity are primitives, so they read as 0.0 and 0 on a new
 * instance instead of null. An unset value of either therefore cannot be told apart from a real
 * zero.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * Default serialization writes every field, including the identity card, bank card and income
 * fields, because none is marked transient.
 */
public class DriverInfo implements Serializable {
	/**
	 * Declared before the accountId field it returns; member order inside a class body has no
	 * effect on field access here.
	 */
	public String getAccountId() { 
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	private String accountId;
	private String userName;
	/**
	 * phoneNum, skrTel, ownerLink and serviceTel are four separate phone fields, and no setter
	 * copies one into another.
	 */
	private String phoneNum;
	//0:未开通,1:审核中 2:正常登陆 3:审核中 4:审核失败  ,5:正常登陆  6：非外协司机，跳转到审核页面
	private String isOpen;
//	车牌号：CarNo
	private  String  carno;
//     认证
private  String  isShowAuthentPage;
//     错误信息
private  String erMessage;
	
	
	
//	收款人姓名：skrxm
	private  String  skrxm;

//	收款人身份证号：skrIdentityCard
	private  String  skrIdentityCard;

//	收款人银行卡号：BankCardNum
	private  String  bankCardNum;

//	收款银行：skBank
	private  String  skBank;

//	收款人账号手机号码：skrTel
	private  String  skrTel;

//	司机人身份证号：IdentityCard
	private  String  identityCard;

//	车辆大小：vehicleSize
	private  String  vehicleSize;

// 人力中心：belongToCenter
	private  String  belongToCenter;

//	货车车主电话：ownerLink
	private  String  ownerLink;

//	货车车主姓名：ownerName
	private  String  ownerName;

//	车辆型号：vehicleModelCode
	private  String  vehicleModelCode;

//	货柜尺寸/米/：length
	private  double length;

//	允许载重/公斤/：normCapacity
	private  int normCapacity;

//	发动机号：engineNo
	private  String  engineNo;

//	车辆识别码/车架号/：carFrameNo
	private  String  carFrameNo;

//	所属公司：linkOrga
	private  String  linkOrga;

//	合同类型：vehicleContractType
	private  String  vehicleContractType;
	/**
	 * Has no code comment of its own; it is a plain String returned unchanged and independent of
	 * phoneNum.
	 */
	private  String  serviceTel;
//    服务评定(D/C/B/A)
	private  String fwmyd;
//    返回服务单当日最大量
	private  String  fwddl;

//    返回服务当前签收超率
	private  String   qscgl;

//    返回信息
	private  String   insurInfo;


/*-------我的信息start ------*/
    private  String  star;
    /**
     * Income values are Strings, so totals need parsing first. For example, new
     * BigDecimal("12.50") plus new BigDecimal("7.50") gives 20.00; the bean itself does no
     * arithmetic.
     */
    private  String  todayIncome;
	private  String  yesterdayIncome;
	private  String  monthIncome;
/*-------我的信息end ------*/
public String getIsOpen() {
	return isOpen;
}

	/**
	 * Accepts any string. The comment on isOpen lists more than one code for the same state, such
	 * as 1 and 3, so a caller testing for a state must check every code that maps to it.
	 */
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getIsShowAuthentPage() {
		return isShowAuthentPage;
	}

	public void setIsShowAuthentPage(String isShowAuthentPage) {
		this.isShowAuthentPage = isShowAuthentPage;
	}

	/**
	 * Null when no message was ever set, so callers must handle both null and empty before showing
	 * it.
	 */
	public String getErMessage() {
		return erMessage;
	}

	public void setErMessage(String erMessage) {
		this.erMessage = erMessage;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getSkrxm() {
		return skrxm;
	}

	public void setSkrxm(String skrxm) {
		this.skrxm = skrxm;
	}

	public String getSkrIdentityCard() {
		return skrIdentityCard;
	}

	public void setSkrIdentityCard(String skrIdentityCard) {
		this.skrIdentityCard = skrIdentityCard;
	}

	public String getBankCardNum() {
		return bankCardNum;
	}

	public void setBankCardNum(String bankCardNum) {
		this.bankCardNum = bankCardNum;
	}

	public String getSkBank() {
		return skBank;
	}

	public void setSkBank(String skBank) {
		this.skBank = skBank;
	}

	public String getSkrTel() {
		return skrTel;
	}

	public void setSkrTel(String skrTel) {
		this.skrTel = skrTel;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getVehicleSize() {
		return vehicleSize;
	}

	public void setVehicleSize(String vehicleSize) {
		this.vehicleSize = vehicleSize;
	}

	public String getBelongToCenter() {
		return belongToCenter;
	}

	public void setBelongToCenter(String belongToCenter) {
		this.belongToCenter = belongToCenter;
	}

	public String getOwnerLink() {
		return ownerLink;
	}

	public void setOwnerLink(String ownerLink) {
		this.ownerLink = ownerLink;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getVehicleModelCode() {
		return vehicleModelCode;
	}

	public void setVehicleModelCode(String vehicleModelCode) {
		this.vehicleModelCode = vehicleModelCode;
	}

	/**
	 * Returns a primitive double: 0.0 both when never set and when explicitly set to zero.
	 */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	/**
	 * An int, so it reads 0 before setNormCapacity runs and can never be null.
	 */
	public int getNormCapacity() {
		return normCapacity;
	}

	public void setNormCapacity(int normCapacity) {
		this.normCapacity = normCapacity;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getCarFrameNo() {
		return carFrameNo;
	}

	public void setCarFrameNo(String carFrameNo) {
		this.carFrameNo = carFrameNo;
	}

	public String getLinkOrga() {
		return linkOrga;
	}

	public void setLinkOrga(String linkOrga) {
		this.linkOrga = linkOrga;
	}

	public String getVehicleContractType() {
		return vehicleContractType;
	}

	public void setVehicleContractType(String vehicleContractType) {
		this.vehicleContractType = vehicleContractType;
	}

	/**
	 * Kept as a String rather than a number, so numeric comparison needs parsing first, which
	 * throws NumberFormatException on non-numeric text.
	 */
	public String getFwddl() {
		return fwddl;
	}

	public void setFwddl(String fwddl) {
		this.fwddl = fwddl;
	}

	/**
	 * Same as fwddl: returned exactly as stored, with no parsing or range check.
	 */
	public String getQscgl() {
		return qscgl;
	}

	public void setQscgl(String qscgl) {
		this.qscgl = qscgl;
	}

	public String getInsurInfo() {
		return insurInfo;
	}

	public void setInsurInfo(String insurInfo) {
		this.insurInfo = insurInfo;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTodayIncome() {
		return todayIncome;
	}

	public void setTodayIncome(String todayIncome) {
		this.todayIncome = todayIncome;
	}

	public String getYesterdayIncome() {
		return yesterdayIncome;
	}

	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public String getMonthIncome() {
		return monthIncome;
	}

	public void setMonthIncome(String monthIncome) {
		this.monthIncome = monthIncome;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public String getFwmyd() {
		return fwmyd;
	}

	public void setFwmyd(String fwmyd) {
		this.fwmyd = fwmyd;
	}
}
