/*
 * Carries one order record and can also act as a container for a page of list results. It is
 * Serializable, as is its nested OrderAdditionalService, so a whole instance can be passed around
 * in serialized form; by Java's rules the objects it references, such as RouteAddress,
 * OrderPayment and DeliveryOrderListModel entries, must be Serializable too for that to succeed.
 * Fields hold plain state with no validation: flags and codes are Strings that callers compare,
 * most ids and coordinates use boxed Long and Double so they can be null, and dispatchDate is a
 * primitive long that reads 0 when absent.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 订单列表项（旧版订单列表、改派、评价）
 */
public class OrderListPageModel implements Serializable {

    // 订单ID（运单ID）
    private String orderId;
    // 提单号
    private String orderNo;
    // 运输单ID
    private String deOrderId;
    /**
     * Kept as an opaque String identifier; nothing here parses or validates it.
     */
    private String deliveryStationId;
    private String tknum;
    // 订单类型 W：仓储 HEA：包车 HEQ：需求 YSLJ：揽件
    private String orderType;
    // 订单状态
    private String orderStatus;
    // 完成标志
    private String completeFlag;
    /**
     * Customer number, type and telephone are plain text with no format check; contactPhoneNum is
     * a separate value, so the two phone numbers can differ.
     */
    private String customerNo;
    // 客户名称
    private String customerName;
    // 客户地址
    private String customerAddr;
    private String customerType;
    private String customerTelNum;
    // 收货人电话
    private String contactPhoneNum;
    // 客户GPS坐标
    private List<Map<String, String>> customerGPS;
    // 预约送货时间
    private String orderPreDt;
    /**
     * Boxed Long, so an unset vehicle reads null; auto-unboxing such a value into a long throws
     * NullPointerException, so callers must null-check first.
     */
    private Long vehicleId;
    /**
     * Held separately from vehicleId, so the two can differ; neither setter touches the other.
     */
    private Long actualVehicleId;
    // 配单号
    private Long dispatchNo;
    // 配车时间
    private long dispatchDate;
    /**
     * Boxed Long, so a missing value reads null rather than 0.
     */
    private Long xuhao;
    /**
     * Coordinates use Double wrappers: an order without a position carries null, and arithmetic on
     * them must check for null to avoid a NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    // 发货人纬度
    private Double fhlat;
    // 发货人经度
    private Double fhlng;
    // 发货人地址
    private String fhrAdd;
    // 发货人电话
    private String fhrMob;
    // 发货时间
    private String sendTime;
    // 0：第三方签收（GPS）
    private String b2cFlag;
    // 1：拒收
    private String isRejection;
    /**
     * These status flags are Strings compared by code outside this class; they have no defaults
     * here, so each starts as null.
     */
    private String isCollect;
    private String isEvalua;
    private String isSign;
    private String delayFlag;
    private String receiverAssessLevel;
    private String receiverKunwe;
    private String routeType;
    // 签收码
    private String mima;
    // 签收方式 ZPQS等
    private String mimaType;
    /**
     * checkCode and zyflag are stored verbatim and given no meaning in this class.
     */
    private String checkCode;
    private String zyflag;
    // 代收金额
    private String collectAmt;
    /**
     * The flags and external-system fields from here down are opaque Strings set directly by their
     * setters with no checks.
     */
    private String multipleOrderFlag;
    private String tdFlag;
    private String openFlag;
    private String externalSystem;
    // 订单来源
    private String externalSystemId;
    // 收货地址（包车、需求订单）
    private List<RouteAddress> receiverAddressList;
    // 增值服务
    private List<OrderAdditionalService> orderAdditionalServiceList;
    // 费用
    private OrderPayment orderPayment;
    // 分页结果的订单列表
    private List<DeliveryOrderListModel> list;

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

    public String getDeOrderId() {
        return deOrderId;
    }

    public void setDeOrderId(String deOrderId) {
        this.deOrderId = deOrderId;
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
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

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerTelNum() {
        return customerTelNum;
    }

    public void setCustomerTelNum(String customerTelNum) {
        this.customerTelNum = customerTelNum;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it or to its maps show up in
     * this order; each entry is a map of strings whose keys this class does not fix.
     */
    public List<Map<String, String>> getCustomerGPS() {
        return customerGPS;
    }

    public void setCustomerGPS(List<Map<String, String>> customerGPS) {
        this.customerGPS = customerGPS;
    }

    public String getOrderPreDt() {
        return orderPreDt;
    }

    public void setOrderPreDt(String orderPreDt) {
        this.orderPreDt = orderPreDt;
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

    public Long getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(Long dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    /**
     * Unlike the boxed ids around it this is a primitive long, so an order never given a dispatch
     * date reads 0 and cannot be told apart from an explicit 0.
     */
    public long getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(long dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public Long getXuhao() {
        return xuhao;
    }

    public void setXuhao(Long xuhao) {
        this.xuhao = xuhao;
    }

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

    public Double getFhlat() {
        return fhlat;
    }

    /**
     * The shipper's latitude and longitude are separate from latitude and longitude above; both
     * pairs are set independently.
     */
    public void setFhlat(Double fhlat) {
        this.fhlat = fhlat;
    }

    public Double getFhlng() {
        return fhlng;
    }

    public void setFhlng(Double fhlng) {
        this.fhlng = fhlng;
    }

    public String getFhrAdd() {
        return fhrAdd;
    }

    public void setFhrAdd(String fhrAdd) {
        this.fhrAdd = fhrAdd;
    }

    public String getFhrMob() {
        return fhrMob;
    }

    public void setFhrMob(String fhrMob) {
        this.fhrMob = fhrMob;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getB2cFlag() {
        return b2cFlag;
    }

    /**
     * Only the code 0 is documented on the field; any other value, null included, is stored
     * unchanged and given no meaning by this class.
     */
    public void setB2cFlag(String b2cFlag) {
        this.b2cFlag = b2cFlag;
    }

    public String getIsRejection() {
        return isRejection;
    }

    /**
     * Kept as text, so checks must compare the code with equals rather than test a boolean; null
     * is possible when the value was never set.
     */
    public void setIsRejection(String isRejection) {
        this.isRejection = isRejection;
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

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getDelayFlag() {
        return delayFlag;
    }

    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }

    public String getReceiverAssessLevel() {
        return receiverAssessLevel;
    }

    public void setReceiverAssessLevel(String receiverAssessLevel) {
        this.receiverAssessLevel = receiverAssessLevel;
    }

    public String getReceiverKunwe() {
        return receiverKunwe;
    }

    public void setReceiverKunwe(String receiverKunwe) {
        this.receiverKunwe = receiverKunwe;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getMima() {
        return mima;
    }

    /**
     * Stored verbatim next to mimaType; the two are set independently, and nothing here checks
     * that they match.
     */
    public void setMima(String mima) {
        this.mima = mima;
    }

    public String getMimaType() {
        return mimaType;
    }

    public void setMimaType(String mimaType) {
        this.mimaType = mimaType;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getZyflag() {
        return zyflag;
    }

    public void setZyflag(String zyflag) {
        this.zyflag = zyflag;
    }

    public String getCollectAmt() {
        return collectAmt;
    }

    public void setCollectAmt(String collectAmt) {
        // The amount is kept as text: no parsing, rounding or currency handling happens here, so
        // an empty or malformed value is stored as given.
        this.collectAmt = collectAmt;
    }

    public String getMultipleOrderFlag() {
        return multipleOrderFlag;
    }

    public void setMultipleOrderFlag(String multipleOrderFlag) {
        this.multipleOrderFlag = multipleOrderFlag;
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

    public String getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    public String getExternalSystemId() {
        return externalSystemId;
    }

    public void setExternalSystemId(String externalSystemId) {
        this.externalSystemId = externalSystemId;
    }

    /**
     * Returns the stored list reference, so edits by the caller change this order; it is null if
     * never set.
     */
    public List<RouteAddress> getReceiverAddressList() {
        return receiverAddressList;
    }

    public void setReceiverAddressList(List<RouteAddress> receiverAddressList) {
        this.receiverAddressList = receiverAddressList;
    }

    /**
     * Holds OrderAdditionalService entries, each carrying only a name; null until set.
     */
    public List<OrderAdditionalService> getOrderAdditionalServiceList() {
        return orderAdditionalServiceList;
    }

    public void setOrderAdditionalServiceList(List<OrderAdditionalService> orderAdditionalServiceList) {
        this.orderAdditionalServiceList = orderAdditionalServiceList;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }

    /**
     * Stored by reference, so a later change to the passed object is visible through
     * getOrderPayment.
     */
    public void setOrderPayment(OrderPayment orderPayment) {
        this.orderPayment = orderPayment;
    }

    /**
     * Lets this class serve as a paging container: list carries the page's DeliveryOrderListModel
     * items, and the returned reference is the stored list itself.
     */
    public List<DeliveryOrderListModel> getList() {
        return list;
    }

    public void setList(List<DeliveryOrderListModel> list) {
        this.list = list;
    }

    /**
     * 增值服务
     */
    public static class OrderAdditionalService implements Serializable {

        // 服务名称
        private String name;

        /**
         * Serializable so it can be carried inside a serialized order; name is its only field, so
         * two services with the same name cannot be told apart.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
