/*
 * Defines request parameter names, grouped under short block comments. Each value is the exact
 * text used as a parameter name, so it must match what the receiving side expects letter for
 * letter, whatever the constant is called. Some texts repeat ones in IntentConstants,
 * JsonConstants or DbConstants, but each class keeps its own copy, so editing one leaves the
 * others unchanged. Every member is a static final string.
 */
package com.galdarix.liip.driver.constants;

/**
 * constants
 */
public class UrlConstants {

    /**
     * 通用
     */
    public final static String URL_KEY_TOKEN = "token";
    public final static String URL_KEY_LENGTH = "length";
    public final static String URL_KEY_USERID = "userId";
    /**
     * "username" is all lower case, unlike DbConstants.DB_USERNAME's "userName". The two strings
     * are unequal and cannot be swapped.
     */
    public final static String URL_KEY_USERNAME = "username";
    public final static String URL_KEY_CELLPHONE = "cellphone";
    public final static String URL_KEY_USERTEL = "userTel";
    /**
     * The constant says NICKNAME, but the text it carries is "nikeName", and the text is what any
     * request built with it uses.
     */
    public final static String URL_KEY_NICKNAME = "nikeName";
    public final static String URL_KEY_ISAPP = "isApp";
    public final static String URL_KEY_USERSIGN = "userSign";
    public final static String URL_KEY_ACCOUNTID = "accountId";
    public final static String URL_KEY_TRADEID = "tradeId";
    public final static String URL_KEY_VALIDATETYPE = "validateType";
    public final static String URL_KEY_FROM = "from";
    public final static String URL_KEY_URL = "url";
    public final static String URL_KEY_LEVEL = "level";

    public final static String URL_KEY_PROVINCEID = "provinceId";
    public final static String URL_KEY_CITYID = "cityId";
    public final static String URL_KEY_REGIONID = "regionId";
    public final static String URL_KEY_CITY = "city";

    /**
     * "planid" is lower case, while neighbours such as "orderId" are camel case, so each must be
     * used exactly as written.
     */
    public final static String URL_KEY_PLANID = "planid";
    public final static String URL_KEY_ORDERID = "orderId";
    public final static String URL_KEY_ORDERCODE = "orderCode";
    public final static String URL_KEY_ORDERSTATUS = "orderStatus";
    public final static String URL_KEY_BUSINESSID = "businessId";
    public final static String URL_KEY_ORDERDETAILID = "orderDetailId";

    //获取配车单
    public final static String URL_KEY_PRODUCTNO = "productNo";
    public final static String URL_KEY_PRODUCTIDNAME = "productIdName";

    public static final String URL_KEY_CUSTID = "custId";
    public static final String URL_KEY_CARSID = "carsId";
    public static final String URL_KEY_PEICHE = "peiche";
    public final static String URL_KEY_BSTKD = "bstkd";
    /**
     * "bstkdList" is a separate name from URL_KEY_BSTKD's "bstkd", so the two parameters do not
     * collide.
     */
    public final static String URL_KEY_BSTKD_LIST = "bstkdList";
    public static final String URL_KEY_FMSBILLINFO = "fmsBillInfo";
    public static final String URL_KEY_ER_LIST = "erList";

    /**
     * The constant name reads ISLOADINFLAG, but the text is "isLoadingFlag", and the text is what
     * gets sent.
     */
    public static final String URL_KEY_ISLOADINFLAG = "isLoadingFlag";
    public static final String URL_KEY_FILES = "files";
    /**
     * "file" and URL_KEY_FILES's "files" differ by one letter and are distinct parameters.
     */
    public static final String URL_KEY_FILE = "file";
    public static final String URL_KEY_ABNORMALMANAGMENTID = "abnormalManagementId";
    public static final String URL_KEY_WOID = "woId";
    public static final String URL_KEY_STATUS = "status";
    public static final String URL_KEY_OUGHTMONEY = "oughtmoney";

    /**
     * "databaseIndex" is camel case, while IntentConstants.INTENT_DATABASEINDEX is all lower case.
     * Passing a value between them needs both constants, not one.
     */
    public static final String URL_KEY_DATABASEINDEX = "databaseIndex";
    /**
     * The class has two paging pairs: "pageAmount"/"currPage" here and "pagenum"/"pageSize"
     * further down. A request must use the pair its receiver reads, because the texts are
     * unrelated apart from "page".
     */
    public static final String URL_KEY_PAGEAMOUNT = "pageAmount";
    public static final String URL_KEY_CURRPAGE = "currPage";
    public static final String URL_KEY_DECLAREDVALUE = "declaredValue";
    public static final String URL_KEY_DELIVERYWAY = "deliveryWay";
    public static final String URL_KEY_ASSETCODE = "assetCode";
    public static final String URL_KEY_EFSOLE = "efSole";
    public static final String URL_KEY_MATERIALSLIST = "materialsList";

    // 商品附加件评价服务相关
    public static final String URL_KEY_AB1 = "ab1";

    //qa问答
    public static final String URL_KEY_QAID = "qaid";

    /**
     * 提取码
     */
    public final static String URL_KEY_JJZ_CODE = "jjzCode";
    /**
     * 开取券
     */
    public final static String URL_KEY_KQ_CODE = "kqCode";

    /**
     * "pagenum" is all lower case, while its partner "pageSize" has a capital S, so the case of
     * each must be kept separately.
     */
    public final static String URL_KEY_PAGENUM = "pagenum";
    public final static String URL_KEY_PAGESIZE = "pageSize";
    public final static String URL_KEY_EXAMKEY = "examkey";//线下课
    public final static String URL_KEY_INDUSTRYCODE = "industrycode";  //电子学习
    public final static String URL_KEY_REGIONCODE = "regioncode";  //电子学习
    public final static String URL_KEY_PID = "pid";  //电子学习
    public final static String URL_KEY_COURSEID = "courseid";  //电子学习
    public final static String URL_KEY_GOODSID = "goodsid";

    /**
     * "starttime" and "endtime" are all lower case, unlike most camel-case keys here.
     */
    public static final String URL_KEY_STARTTIME = "starttime";
    public static final String URL_KEY_ENDTIME = "endtime";

    public static final String URL_KEY_COURSENAME = "courseName";

    public static final String URL_KEY_SOURCE = "source";
    public static final String URL_KEY_SOURCENAMECODE = "sourceNameCode";
    public static final String URL_KEY_SOURCEORDERCODE = "sourceOrderCode";
    public static final String URL_KEY_COURSEWAREID = "coursewareId";
    //分期付款
    public static final String URL_KEY_SYSTEMCODE = "systemCode";//分期付款
    /**
     * Named CONTRACTCODE, but the text is "contractNo", and requests carry the text.
     */
    public static final String URL_KEY_CONTRACTCODE = "contractNo";//分期付款


    /**
     * 地址
     */
    public static final String URL_KEY_ADDRESSID = "addressId";
    /**
     * Sender keys mix two prefixes. "sendAddress" and "sendArea" use send, while "senderCity" and
     * "senderProvince" use sender. The receiver keys below all use receiver, so the two groups do
     * not mirror each other, and each name must be copied exactly.
     */
    public static final String URL_KEY_SENDADDRESS = "sendAddress";
    public static final String URL_KEY_SENDERCITY = "senderCity";
    public static final String URL_KEY_SENDERPROVINCE = "senderProvince";
    public static final String URL_KEY_SENDAREA = "sendArea";
    public static final String URL_KEY_SENDCUST = "sendCust";
    public static final String URL_KEY_SENDCELLPHONE = "sendCellphone";
    public static final String URL_KEY_RECEIVERADDRESS = "receiverAddress";
    public static final String URL_KEY_RECEIVERCITY = "receiverCity";
    public static final String URL_KEY_RECEIVERPROVINCE = "receiverProvince";
    public static final String URL_KEY_RECEIVERAREA = "receiverArea";
    public static final String URL_KEY_RECEIVERCUST = "receiverCust";
    public static final String URL_KEY_RECEIVERCELLPHONE = "receiverCellphone";


    /**
     * 验证码&忘记密码
     */
    public static final String URL_KEY_AUTHCODE = "authCode";
    public static final String URL_KEY_METHODDESC = "methodDesc";

    /**
     * search
     */
    public final static String URL_KEY_KEYWORD = "keyword";
    public final static String URL_KEY_MAP = "map";
    /**
     * The text is "contant", and it is matched exactly as written.
     */
    public final static String URL_KEY_CONTANT = "contant";
    public final static String URL_KEY_WKEY = "wkey";


    /**
     * 地址信息
     */
    public final static String URL_KEY_ADDRESSINFO = "addressInfo";

    /**
     * 物流来源
     */
    public final static String URL_KEY_SYSTEMMODAL = "systemModal";
    public final static String URL_KEY_SYSTEMMODALNAME = "systemModalName";
    /**
     * "productCategorycode" ends in a lower-case "code", so a camel-cased "productCategoryCode"
     * would not match it.
     */
    public final static String URL_KEY_PRODUCTCATEGORYCODE = "productCategorycode";

    /**
     * 物流来源详情
     */
    public static final String URL_KEY_GOODSINFO = "goodsInfo";
    public static final String URL_KEY_DETAIL = "detail";

    /**
     * 快件详情,电柜派
     */
    public static final String URL_KEY_RESULTDESC = "resultDesc";
    public static final String URL_KEY_PACKAGETYPE = "packageType";
    public static final String URL_KEY_GOODSPARAMS = "goodsParams";

    /**
     * 取消
     */
    public static final String URL_KEY_CONTENT = "content";
    public static final String URL_KEY_QXREASON = "qxReason";


    /**
     * 签收
     */
    public static final String URL_KEY_MAKEDATE = "makeDate";
    public static final String URL_KEY_REMARK = "remark";

    /**
     * b2b 签收
     */
    public static final String URL_KEY_PHOTOIMAGE = "photoImage";
    public static final String URL_KEY_VISITRECEIVE = "visitReceive";

    /**
     * as 签收
     */
    public static final String URL_KEY_SERVICEIMAGE = "serviceImage";
    public static final String URL_KEY_SERVICEPROCESSDESC = "serviceProcessDescription";
    /**
     * This has the same text "serviceType" as JsonConstants.JSON_SERVICETYPE, yet each class holds
     * its own constant.
     */
    public static final String URL_KEY_SERVICETYPE = "serviceType";

    /**
     * 图片
     */
    public static final String URL_KEY_BACKGROUNDIMG = "backgroundImage";
    /**
     * 实名认证
     */
    public final static String URL_KEY_DETAILADDRESS = "detailAddress";
    /**
     * 学习计划
     */
    public static final String URL_KEY_REALSERVICETYPEID = "realServiceTypeId";  //服务分类
    /**
     * Named REALSERVICEMODELID, but the text is "realServiceModeId", and that text is what
     * requests carry.
     */
    public static final String URL_KEY_REALSERVICEMODELID = "realServiceModeId";  // 服务方式
    /**
     * "prodtypeId" and "prodtypeIdName" differ only by the Name suffix and are separate
     * parameters.
     */
    public static final String URL_KEY_PRODTYPEID = "prodtypeId";  // 一级品类
    public static final String URL_KEY_PRODTYPEIDNAME = "prodtypeIdName";  // 二级品类
    public static final String URL_KEY_SCORE = "score";  // 服务评价
    public static final String URL_KEY_TOPICID = "topicId"; //制定主题
    public final static String URL_KEY_PRACTICALREFUND = "practicalRefund";// 签收
    public final static String URL_KEY_NOTEINFO = "noteInfo";// 行程单详情

    /**
     * 邀请分享
     */
    public final static String URL_KEY_INVITECONTENT = "inviteContent";
    public final static String URL_KEY_INVITEIMAGES = "inviteImages";
    public final static String URL_KEY_TITLE = "title";
}
