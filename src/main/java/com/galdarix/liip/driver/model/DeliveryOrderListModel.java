/*
 * Holds one delivery order as a plain serializable bean. Every field is private and is read or
 * written directly by a matching getter and setter, with no validation, conversion or derived
 * values. Flags and status codes are kept as strings, and identifiers are split between String and
 * Long. Coordinates appear both as Double and as String, so callers must convert between these
 * forms themselves. Every field is an object type, so a fresh instance returns null from each
 * getter until the matching setter has run.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Default Java serialization writes every field here, including customerGPS, deliveryDate and the
 * fhrName and add4 fields declared at the bottom, because none is marked transient.
 */
public class DeliveryOrderListModel implements Serializable {
//	订单ID：orderId
    private  String orderId;
    /**
     * Kept as a String, while dispatchNo, vehicleId and the other vehicle ids are Long; nothing in
     * this class converts between the two forms.
     */
    private  String deliveryStationId;
    private  String  tknum;

/*----  缓存运输订单到本地表关注的字段 start ---*/
//	运输单ID：DeliveryOrderId
    private  String deOrderId;
//	配送状态  订单状态：D05->C04->C03
    private  String orderStatus; //配送状态    待送货D05,已送货C04,已拒收,已逾期
//	运输调度流水号 任务编号
    private  Long dispatchNo;

    /**
     * Independent of orderId and deOrderId: each setter writes only its own field, so nothing here
     * keeps the three order identifiers consistent.
     */
    private  String orderNo;
//	运单完成标志 已完成（1）/未完成（0）：
    private  String  completeFlag;
    /**
     * A Long, so it is null rather than 0 when unset; unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private  Long xuhao;
    /**
     * The setter accepts any string, including null or empty, because no value set is enforced for
     * this flag.
     */
    private  String zyflag;
    /**
     * The Date is held by reference, and getDeliveryDate returns that same instance, so changing
     * the returned Date also changes this model. orderPreDt and orderdt, by contrast, are
     * free-form strings whose format is never checked.
     */
    private  Date deliveryDate;

//	预约送货时间
    private  String  orderPreDt;

//	延迟标记
    private  String delayFlag;
    //是否是办到运单标记  0 否 1是
    private  String bdzpFlag;
    //是否是绑定车辆标记  0 否 1是
    private  String bindingFlag;
    //发货人邮箱
    private  String fhrAdd;
    //发货人的经度
    private  String fhlng;
    //发货人的纬度
    private  String fhlat;
    //发货人手机
    private  String fhrMob;
    //---经销商编号
    private  String kunnr;
    //---物料编码
    private  String matnr;
    //---物料名称
    private  String matnrName;
    //---订购数量
    private  String kwmeng;
    //---计量单位
    private  String meins;
    //---金额
    private  String kwert;
    //--型号描述
    private  String mdesc;
    //---产品的重量
    private  Double  weight;
    //---产品的体积
    private  Double  volumn;
    //----订单详情Id
    private String orderItemId;
//    查单号返回的标志  0-正常数据；1-取消；2-系统不存在（添加运单时）
    private  String isCheckCodeSearchResult;
//     带版本的线路类型  直间
    private String routeType;
//    是否是 退回标记  0 否 1是
    private String isRejection;
//    退货标记,退货运单(C05)只有退货的标记才能进行拒收操作
    private String receiverKunwe;
//    代收款金额
    private String collectAmt;
//    系统标记
    private String externalSystem;
//    105校验码，用来判断是否在途中是否存在此单号，如果存在则添加订单失败。2：存在此单号
    private String checkCode;
//    二维码扫描后的校验码
    private  String mima;
//    校验码的类型返回  A- 送货核对验证  B-开箱核对验证
    private String mimaType;
//    系统标记  0:EA 1:SCM
    private String externalSystemId;
//    多单标记     0:关闭  1：开启
    private String multipleOrderFlag;
//    关闭开箱核对标记     0:关闭  1：开启
    private String openFlag;
//    推广单     0:无   1：有
    private String tdFlag;
//    父亲列表中对应的订单ID
    private  Long  vehicleId;
//    待修改的车辆列表ID
    private  Long  modifyVehicleId;
//      安装单标记   0 正向单 1安装单
    private  String b2cFlag;

//    实际所属车辆
    private  Long  actualVehicleId;

    /*----  缓存运输订单到本地表关注的字段  end ---*/

     /*----  需要提供的属性区 start ---*/
//	客户编号：CustomerNo
    private  String customerNo;
//	客户标识 企事业单位：01  个人：02 维修人员：03
    private  String  customerType;
//    客户地址
    private  String  customerAddr;
//	客户姓名：CustomerName
    private  String customerName;

//	订单时间：OrderTime
    private  String orderdt;

//	联系电话：ContactPhoneNum
    private  String contactPhoneNum;

//	经度：Longitude
    private  Double longitude;

//	纬度：Latitude
    private  Double latitude;

//    收货人评级 A,B,C 或空

    private String receiverAssessLevel;
//    客户信息位置 (集合)
    private List<Map<String,String>> customerGPS;
//    是否签字  0-1
    private  String isSign;

    /*--- 需要提供的属性 end ---*/

    private  String  trknum;
//   七天退货标识  是否需要退货标识  2-空  0-不需要  1-需要
    private  String kwerz;
//    设备类型 如 SFM-201/001
    private   String tcode;
//    送货方式 / 安装
    private  String serviceMode;

    /**
     * Stored and returned unchanged; this class gives no meaning to the values of payste or
     * paytyp.
     */
    private  String payste;
    private  String paytyp;
    //    是否评价标识   0-评价 1 未评价
    private  String evaluaLevel;

    /**
     * collect, isCollect and collectAmt are three separate fields, and setting one never updates
     * the others.
     */
    private String collect;
    /**
     * Separate from contactPhoneNum; the two numbers may differ, and neither is filled from the
     * other.
     */
    private String customerTelNum;

//    已拒收状态 ,状态为拒收则为1
    private String isCollect;
//    是否已评价 ,0编辑没有评价
    private String isEvalua;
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

    public String getBindingFlag() {
        return bindingFlag;
    }

    public void setBindingFlag(String bindingFlag) {
        this.bindingFlag = bindingFlag;
    }

    public String getFhlng() {
        return fhlng;
    }

    public void setFhlng(String fhlng) {
        this.fhlng = fhlng;
    }

    public String getFhlat() {
        return fhlat;
    }

    public void setFhlat(String fhlat) {
        this.fhlat = fhlat;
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

    public String getEvaluaLevel() {
        return evaluaLevel;
    }

    public void setEvaluaLevel(String evaluaLevel) {
        this.evaluaLevel = evaluaLevel;
    }

    public String getMatnr() {
        return matnr;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }
    public String getMatnrName() {
        return matnrName;
    }

    public void setMatnrName(String matnrName) {
        this.matnrName = matnrName;
    }
    public String getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(String kwmeng) {
        this.kwmeng = kwmeng;
    }
    public String getMeins() {
        return meins;
    }

    public void setMeins(String meins) {
        this.meins = meins;
    }
    public String getKwert() {
        return kwert;
    }

    public void setKwert(String kwert) {
        this.kwert = kwert;
    }
    public String getMdesc() {
        return mdesc;
    }

    public void setMdesc(String mdesc) {
        this.mdesc = mdesc;
    }

    /**
     * May return null, so summing weights with auto-unboxing needs a null check first; for
     * example, adding 2.5 to a null weight throws rather than giving 2.5.
     */
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
    /**
     * Same null rule as weight: the Double is null until setVolumn runs.
     */
    public Double getVolumn() {
        return volumn;
    }

    public void setVolumn(Double volumn) {
        this.volumn = volumn;
    }
    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }
    /**
     * Returns whatever string the caller stored, because the setter does not restrict it to the
     * codes listed at the field.
     */
    public String getIsCheckCodeSearchResult() {
        return isCheckCodeSearchResult;
    }

    public void setIsCheckCodeSearchResult(String isCheckCodeSearchResult) {
        this.isCheckCodeSearchResult = isCheckCodeSearchResult;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getIsRejection() {
        return isRejection;
    }

    public void setIsRejection(String isRejection) {
        this.isRejection = isRejection;
    }
    public String getReceiverKunwe() {
        return receiverKunwe;
    }

    public void setReceiverKunwe(String receiverKunwe) {
        this.receiverKunwe = receiverKunwe;
    }

    public String getCollectAmt() {
        return collectAmt;
    }

    public void setCollectAmt(String collectAmt) {
        this.collectAmt = collectAmt;
    }

    public String getMultipleOrderFlag() {
        return multipleOrderFlag;
    }

    public void setMultipleOrderFlag(String multipleOrderFlag) {
        this.multipleOrderFlag = multipleOrderFlag;
    }

    /**
     * Returns a Long, while DispatchBill keeps its vehicleId as a String, so matching the two
     * needs a conversion. For example, Long.valueOf applied to the string "12" gives 12L, which
     * then equals this value.
     */
    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * actualVehicleId, vehicleId and modifyVehicleId are three independent Long fields; setting
     * one leaves the others unchanged, and each is null until set.
     */
    public Long getActualVehicleId() {
        return actualVehicleId;
    }

    public void setActualVehicleId(Long actualVehicleId) {
        this.actualVehicleId = actualVehicleId;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getCustomerTelNum() {
        return customerTelNum;
    }

    public void setCustomerTelNum(String customerTelNum) {
        this.customerTelNum = customerTelNum;
    }

    /**
     * mima, mimaType and checkCode are stored separately, and nothing here checks one against
     * another.
     */
    public String getMima() {
        return mima;
    }

    public void setMima(String mima) {
        this.mima = mima;
    }

    public String getMimaType() {
        return mimaType;
    }

    public void setMimaType(String mimaType) {
        this.mimaType = mimaType;
    }

    public String getDelayFlag() {
        return delayFlag;
    }

    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }

    public String getB2cFlag() {
        return b2cFlag;
    }

    public void setB2cFlag(String b2cFlag) {
        this.b2cFlag = b2cFlag;
    }

    public String getTdFlag() {
        return tdFlag;
    }

    public void setTdFlag(String tdFlag) {
        this.tdFlag = tdFlag;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getExternalSystemId() {
        return externalSystemId;
    }

    public void setExternalSystemId(String externalSystemId) {
        this.externalSystemId = externalSystemId;
    }

    public String getFhrMob() {
        return fhrMob;
    }

    public void setFhrMob(String fhrMob) {
        this.fhrMob = fhrMob;
    }

    public String getFhrAdd() {
        return fhrAdd;
    }

    public void setFhrAdd(String fhrAdd) {
        this.fhrAdd = fhrAdd;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this model. The result is null until setCustomerGPS runs.
     */
    public List<Map<String,String>> getCustomerGPS() {
        return customerGPS;
    }

    /**
     * Keeps the caller's list reference. For serialization to succeed, the list and every map in
     * it must be serializable implementations; otherwise writing the object throws
     * NotSerializableException.
     */
    public void setCustomerGPS(List<Map<String,String>> customerGPS) {
        this.customerGPS = customerGPS;
    }

    public String getReceiverAssessLevel() {
        return receiverAssessLevel;
    }

    public void setReceiverAssessLevel(String receiverAssessLevel) {
        this.receiverAssessLevel = receiverAssessLevel;
    }

    public String getDeOrderId() {
        return deOrderId;
    }

    public void setDeOrderId(String deOrderId) {
        this.deOrderId = deOrderId;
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

    public String getDeliveryStationId() {
        return deliveryStationId;
    }

    public void setDeliveryStationId(String deliveryStationId) {
        this.deliveryStationId = deliveryStationId;
    }

    public String getTknum() {
        return tknum;
    }

    public void setTknum(String tknum) {
        this.tknum = tknum;
    }

    /**
     * Null when unset, so use a null check or a boxed comparison rather than unboxing to long.
     */
    public Long getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(Long dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    /**
     * Kept as text, so compare with "1".equals(...) rather than numerically. A null result means
     * the flag was never set, which is not the same as "0".
     */
    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    public String getOrderPreDt() {
        return orderPreDt;
    }

    public void setOrderPreDt(String orderPreDt) {
        this.orderPreDt = orderPreDt;
    }

    /**
     * Returns the raw code string. Compare it with equals against values such as "D05"; == only
     * tests reference identity and can fail for equal text that was parsed or deserialized.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Customer coordinates are Double, but fhlng and fhlat hold the shipper position as Strings.
     * Those need Double.parseDouble before being compared with these, and that call throws
     * NumberFormatException on non-numeric text.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null until set, like longitude; a caller computing a distance must check both before
     * unboxing.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getXuhao() {
        return xuhao;
    }

    public void setXuhao(Long xuhao) {
        this.xuhao = xuhao;
    }

    public String getZyflag() {
        return zyflag;
    }

    public void setZyflag(String zyflag) {
        this.zyflag = zyflag;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
    public String getFhrName() {
        return fhrName;
    }

    public void setFhrName(String fhrName) {
        this.fhrName = fhrName;
    }
    /**
     * Declared below its accessors; Java allows members in any order, so fhrName is an ordinary
     * instance field, null by default like the rest.
     */
    private String fhrName;
    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }
    /**
     * Same as fhrName: a plain String field declared after its getter and setter, stored and
     * returned unchanged.
     */
    private String add4;

    /**
     * Changing this leaves vehicleId and actualVehicleId untouched, so a caller moving an order
     * between vehicles must set each field it relies on.
     */
    public Long getModifyVehicleId() {
        return modifyVehicleId;
    }

    public void setModifyVehicleId(Long modifyVehicleId) {
        this.modifyVehicleId = modifyVehicleId;
    }
}
