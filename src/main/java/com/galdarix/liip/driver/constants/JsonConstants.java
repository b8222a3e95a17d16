/*
 * Defines field names, under the JSON_ prefix, for reading JSON data. A lookup succeeds only when
 * the data's field name equals the value text exactly, case included, so the text and not the
 * constant's name is what must agree with the data. The class mixes "static final" and "final
 * static" modifier order, which Java treats identically.
 */
package com.galdarix.liip.driver.constants;

/**
 * constants
 */
public class JsonConstants {

    public static final String JSON_MESSAGE = "message";
    public static final String JSON_ORDER = "order";
    /**
     * Short generic names such as "code", "data", "message" and "result" reappear with the same
     * text in other constant classes, but each class keeps its own copy.
     */
    public static final String JSON_CODE = "code";
    public static final String JSON_LISTNUM = "listNum";
    public static final String JSON_URL = "url";
    public static final String JSON_PLAN = "plan";
    public static final String JSON_USER = "user";
    /**
     * "addr" and JSON_ADDRESS's "address" are two distinct field names, not aliases of each other.
     */
    public static final String JSON_ADDR = "addr";
    public static final String JSON_NAME = "name";
    public static final String JSON_CITYLIST = "cityList";
    public static final String JSON_ROWS = "rows";
    public static final String JSON_COUNTS = "counts";
    public static final String JSON_DATA = "data";
    public static final String JSON_SUCCESS = "success";
    public static final String JSON_RESULT = "result";
    public static final String JSON_RESLIST = "resList";
    public static final String JSON_ISEXIST = "isExist";
    public static final String JSON_INFOSTR = "infoStr";
    public static final String JSON_ITEMS = "items";
    public static final String JSON_RECORDS = "records";
    public static final String JSON_LIST = "list";
    public static final String JSON_ISXYJ = "isXYJ";
    public static final String JSON_FILEID = "fileId";
    public static final String JSON_FILENAME = "fileName";
    public static final String JSON_IMGURL = "imgUrl";
    public static final String JSON_ALLOWEVALUATE = "allowEvaluate";
    public static final String JSON_ORDERAMOUNT ="orderAmount";
    /**
     * The texts are "exceptonClasses" and, on the next line, "exceptonSubdivisions". A field is
     * found only if the data uses these exact spellings.
     */
    public static final String JSON_EXCEPTIONCLASSES ="exceptonClasses";
    public static final String JSON_EXCEPTIONSUBDIVISIONS ="exceptonSubdivisions";
    public static final String JSON_VALUE= "value";
    /**
     * "detail" and JSON_DETAILS's "details" differ by one letter and name different fields, so
     * pick the one that matches the data's exact field.
     */
    public static final String JSON_DETAIL = "detail";
    public static final String JSON_DETAILS = "details";
    public static final String JSON_FLAG = "flag";
    public final static String JSON_ADDRESS = "address";
    public final static String JSON_PJLIST = "pjList";//客评
    public final static String JSON_CODEINFES = "codeInfes";
    public final static String JSON_APPRECIATIONSERVICES = "appreciationServices";//商品附加评价

    public final static String JSON_CDKDETAILS = "cdkDetails";//CDKey详情
    public final static String JSON_CDKSERVICERECORD = "cdkServiceRecord";//服务记录查询
    public final static String JSON_AZDCANCELS = "azdCancels";//安装单取消

    public final static String JSON_AZDETAILS = "azDetails";//安装单详情

    public final static String JSON_DELIVERYADDRESSID = "deliveryAddressId";//配送地址id

    /**
     * The field text is "metarials", and it is matched exactly as written.
     */
    public final static String JSON_METARIALS = "metarials";//商品附加件

    public final static String JSON_ERROR = "error";

    public final static String JSON_SENDADDRESSID = "sendAddressId";

    public final static String JSON_HSICRMAPPRECIATIONNAMES = "hsicrmAppreciationnames";//评价标签

    public final static String JSON_CURRENTSORT = "currentSort";

    public final static String JSON_VIRTUALNUMBER = "virtualNumber";

    public static final String JSON_FAILREASON =  "failReason";
    public static final String JSON_SERVICETAG = "serviceTag"; //服务标签

    public static final String JSON_SERVICETYPE = "serviceType"; //服务类型

    /**
     * This has the same text "payUrl" as IntentConstants.INTENT_PAY_URL, though the two constants
     * are defined separately.
     */
    public static final String JSON_PAYURL = "payUrl";  //扫码支付链接

}
