/*
 * Carries one delivery order's details as a plain serializable data holder: customer contact and
 * address, order and vehicle identifiers, many status flags, date strings, coordinates and three
 * lists of GPS maps. Each field is private and reached only through its own getter and setter
 * pair. None of the setters validates, converts or copies its argument. No field depends on
 * another, so values can be set in any order. A field that is never set keeps its Java default:
 * null for the object types and 0 for materialNum.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because the class implements Serializable, Java serialization writes every non-transient field.
 * The lists and maps placed in the GPS fields must therefore themselves be serializable, or
 * writing the object fails with NotSerializableException.
 */
public class OrderDetailsListModel implements Serializable{

    /**
     * Kept apart from vehicleId below. Nothing in this class ties the two together, so setting one
     * never updates the other.
     */
    private Long actualVehicleId;
    /**
     * The flag fields here and below are free-form strings. No setter checks for Y/N or any other
     * code, so a null, empty or unexpected value passes straight through to readers.
     */
    private String arriveWHFlag;
    private String bindingFlag;
    private String bstkd;
    private String completeFlag;
    private String customerAddr;
    private String customerName;
    private String customerTelNum;

    /**
     * A second phone field beside customerTelNum, shrmob and tel1. Each is stored independently,
     * and none is derived from another.
     */
    private String customerPhoneNum;
    private Long deliveryOrderId;
    private String fhrAdd;
    private String orderstatus;
    private String loadingFlag;
    private String trackInfo;
    private String speechFlag;

    /**
     * Boxed Double rather than double, so a missing coordinate stays null instead of reading as
     * 0.0. Callers doing arithmetic must check for null first, or unboxing throws a
     * NullPointerException.
     */
    private Double longitude;
    private Double latitude;

    private String statusName;

    /**
     * Dates in this class (dispatchDates, orderPreDt, ydStartDates, gyDates) are plain strings.
     * Their format is whatever the producer sends, and no parsing or range check happens here.
     */
    private String dispatchDates;

    private String bdzpFlag;

    private String kunnr;

    private Long trackingBillId;
    private String peiche;

    private String orderPreDt;

    private String tknum;

    private String orderType;

    private String zyFlag;
    private String bstnk;
    private String matkx;//产品类别

    /**
     * The setter does not restrict the value to the codes listed, so any string is kept.
     */
    private String signMethod;//签收方式：BD--并单 JS--即时  BD ZS JS

    private String installFlag;

    private String ydStartDates;

    private String gyDates;
    /**
     * Unlike the other numeric fields this is a primitive int, so an unset count reads as 0 and
     * cannot be told apart from a real zero.
     */
    private int materialNum;
    private String jshFlag;
    private String jsFlag;
    private String lxFlag;
    private String lpFlag;

    private String fwAdd1;
    private String fwFlag;
    private String fwCompleteFlag;
    private String mima;
    private String mimaType;

    /**
     * Each list holds string-to-string maps, and whoever fills the list decides the keys. The list
     * is stored and returned by reference, so changes made through a getter's result show up in
     * this object.
     */
    private List<Map<String,String>> customerGPS;
    private List<Map<String,String>> warehouseGPS;
    private List<Map<String,String>> kunnrGPS;
    private String receiverKunwe;
    private String receiverDesc;
    private String resourceCode;
    /**
     * Stored as a string, so the 0 and 1 codes are compared as text, not as numbers.
     */
    private String ljFlag;//零售F端与D端标示：	零售F=0, 零售D=1

    /**
     * Whatever is set is returned, including values other than Y and N.
     */
    private String fwkFlag;//服务卡标示：	Y/N
    private String isRejection;
    private Long vehicleId;

    private  String hFlag;//省会、直辖市标示
    private String tctpFlag;//是否提成T:Y   N:N

    private String shrmob;//收货人手机号

    private String tel1;//收货人固话

    private String source;//来源

    private String hxMessage;

    public String getHxMessage() {
        return hxMessage;
    }

    public void setHxMessage(String hxMessage) {
        this.hxMessage = hxMessage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTctpFlag() {
        return tctpFlag;
    }

    public void setTctpFlag(String tctpFlag) {
        this.tctpFlag = tctpFlag;
    }

    /**
     * The accessor names keep the lowercase h after get and set, matching the field. Renaming them
     * would change the property name that bean-based mappers derive.
     */
    public String gethFlag() {
        return hFlag;
    }

    public void sethFlag(String hFlag) {
        this.hFlag = hFlag;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    /**
     * Returns null when no longitude was set.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getCustomerPhoneNum() {
        return customerPhoneNum;
    }

    public void setCustomerPhoneNum(String customerPhoneNum) {
        this.customerPhoneNum = customerPhoneNum;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getMimaType() {
        return mimaType;
    }

    public void setMimaType(String mimaType) {
        this.mimaType = mimaType;
    }

    /**
     * Despite the is prefix, the value is a String, not a boolean, so callers compare text rather
     * than test it directly.
     */
    public String getIsRejection() {
        return isRejection;
    }

    public void setIsRejection(String isRejection) {
        this.isRejection = isRejection;
    }

    public String getBindingFlag() {
        return bindingFlag;
    }

    public void setBindingFlag(String bindingFlag) {
        this.bindingFlag = bindingFlag;
    }

    public String getKunnr() {
        return kunnr;
    }

    public void setKunnr(String kunnr) {
        this.kunnr = kunnr;
    }

    public String getBdzpFlag() {
        return bdzpFlag;
    }

    public void setBdzpFlag(String bdzpFlag) {
        this.bdzpFlag = bdzpFlag;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getActualVehicleId() {
        return actualVehicleId;
    }

    public void setActualVehicleId(Long actualVehicleId) {
        this.actualVehicleId = actualVehicleId;
    }

    public String getZyFlag() {
        return zyFlag;
    }

    public void setZyFlag(String zyFlag) {
        this.zyFlag = zyFlag;
    }

    public String getReceiverKunwe() {
        return receiverKunwe;
    }

    public void setReceiverKunwe(String receiverKunwe) {
        this.receiverKunwe = receiverKunwe;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getLjFlag() {
        return ljFlag;
    }

    public void setLjFlag(String ljFlag) {
        this.ljFlag = ljFlag;
    }

    public String getFwkFlag() {
        return fwkFlag;
    }

    public void setFwkFlag(String fwkFlag) {
        this.fwkFlag = fwkFlag;
    }

    public String getReceiverDesc() {
        return receiverDesc;
    }

    public void setReceiverDesc(String receiverDesc) {
        this.receiverDesc = receiverDesc;
    }


    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getTknum() {
        return tknum;
    }

    public void setTknum(String tknum) {
        this.tknum = tknum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPeiche() {
        return peiche;
    }

    public void setPeiche(String peiche) {
        this.peiche = peiche;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getDispatchDates() {
        return dispatchDates;
    }

    public void setDispatchDates(String dispatchDates) {
        this.dispatchDates = dispatchDates;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public String getCustomerTelNum() {
        return customerTelNum;
    }

    public void setCustomerTelNum(String customerTelNum) {
        this.customerTelNum = customerTelNum;
    }

    public String getFhrAdd() {
        return fhrAdd;
    }

    public void setFhrAdd(String fhrAdd) {
        this.fhrAdd = fhrAdd;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    /**
     * Returns the stored list itself, or null if none was set. Adding or removing entries on the
     * result changes this object's contents.
     */
    public List<Map<String, String>> getCustomerGPS() {
        return customerGPS;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to it are
     * visible here. Null is accepted.
     */
    public void setCustomerGPS(List<Map<String, String>> customerGPS) {
        this.customerGPS = customerGPS;
    }

    public String getMima() {
        return mima;
    }

    public void setMima(String mima) {
        this.mima = mima;
    }

    public Long getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(Long trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public String getOrderPreDt() {
        return orderPreDt;
    }

    public void setOrderPreDt(String orderPreDt) {
        this.orderPreDt = orderPreDt;
    }

    /**
     * Long identifiers such as this one, trackingBillId and the vehicle ids are null until set.
     * Unboxing one to long without a null check throws.
     */
    public Long getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(Long deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getArriveWHFlag() {
        return arriveWHFlag;
    }

    public void setArriveWHFlag(String arriveWHFlag) {
        this.arriveWHFlag = arriveWHFlag;
    }

    public List<Map<String, String>> getWarehouseGPS() {
        return warehouseGPS;
    }

    public void setWarehouseGPS(List<Map<String, String>> warehouseGPS) {
        this.warehouseGPS = warehouseGPS;
    }

    public List<Map<String, String>> getKunnrGPS() {
        return kunnrGPS;
    }

    public void setKunnrGPS(List<Map<String, String>> kunnrGPS) {
        this.kunnrGPS = kunnrGPS;
    }

    public String getInstallFlag() {
        return installFlag;
    }

    public void setInstallFlag(String installFlag) {
        this.installFlag = installFlag;
    }

    public String getGyDates() {
        return gyDates;
    }

    public void setGyDates(String gyDates) {
        this.gyDates = gyDates;
    }

    public String getYdStartDates() {
        return ydStartDates;
    }

    public void setYdStartDates(String ydStartDates) {
        this.ydStartDates = ydStartDates;
    }

    public int getMaterialNum() {
        return materialNum;
    }

    /**
     * No range check is made, so negative values are stored as given.
     */
    public void setMaterialNum(int materialNum) {
        this.materialNum = materialNum;
    }

    public String getJshFlag() {
        return jshFlag;
    }

    public void setJshFlag(String jshFlag) {
        this.jshFlag = jshFlag;
    }

    public String getJsFlag() {
        return jsFlag;
    }

    public void setJsFlag(String jsFlag) {
        this.jsFlag = jsFlag;
    }

    public String getLpFlag() {
        return lpFlag;
    }

    public void setLpFlag(String lpFlag) {
        this.lpFlag = lpFlag;
    }

    public String getFwAdd1() {
        return fwAdd1;
    }

    public void setFwAdd1(String fwAdd1) {
        this.fwAdd1 = fwAdd1;
    }

    public String getFwFlag() {
        return fwFlag;
    }

    public void setFwFlag(String fwFlag) {
        this.fwFlag = fwFlag;
    }

    public String getFwCompleteFlag() {
        return fwCompleteFlag;
    }

    public void setFwCompleteFlag(String fwCompleteFlag) {
        this.fwCompleteFlag = fwCompleteFlag;
    }

    public String getBstnk() {
        return bstnk;
    }

    public void setBstnk(String bstnk) {
        this.bstnk = bstnk;
    }

    public String getSpeechFlag() {
        return speechFlag;
    }

    public void setSpeechFlag(String speechFlag) {
        this.speechFlag = speechFlag;
    }

    public String getMatkx() {
        return matkx;
    }

    public void setMatkx(String matkx) {
        this.matkx = matkx;
    }

    public String getLxFlag() {
        return lxFlag;
    }

    public void setLxFlag(String lxFlag) {
        this.lxFlag = lxFlag;
    }

    public String getShrmob() {
        return shrmob;
    }

    public void setShrmob(String shrmob) {
        this.shrmob = shrmob;
    }

    public String getLoadingFlag() {
        return loadingFlag;
    }

    public void setLoadingFlag(String loadingFlag) {
        this.loadingFlag = loadingFlag;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    /**
     * Like every setter here, it replaces the field outright with no trimming or null check, so
     * passing null clears the value.
     */
    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }
}
