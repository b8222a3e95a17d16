/*
 * Defines key strings, under the INTENT_ prefix, for handing values over and reading them back. A
 * value put under one key can be found only with identical text, so the writing side and the
 * reading side must use the same constant. Every member is a static final string, and the class
 * has no logic.
 */
package com.galdarix.liip.driver.constants;

/**
 * constants
 */
public class IntentConstants {
    public static final String INTENT_SELECT = "select";
    public static final String INTENT_HOUR = "hour";
    public static final String INTENT_MINUTES = "minutes";
    public static final String INTENT_RECEIVER = "receiver";
    public static final String INTENT_LIST = "list";

    /**
     * Generic words such as "id", "info" and "name" can each hold one value per map-style
     * container, because a second put under the same text replaces the first.
     */
    public static final String INTENT_ID = "id";
    public static final String INTENT_INFO = "info";
    public static final String INTENT_ITEMTYPE = "itemType";
    public static final String INTENT_NAME = "name";

    public static final String INTENT_JJZ_CODE = "jjzCode";

    public static final String INTENT_KQ_CODE = "kqCode";

    public static final String INTENT_DATE = "date";

    public static final String INTENT_KEYWORD = "keyword";

    public static final String INTENT_IS_PICK_UP_FLAG = "isPickUpFlag";

    public static final String INTENT_POSITION = "position";
    public static final String INTENT_CODE = "code";

    public static final String INTENT_PLATE_NUM = "plateNum"; // 车牌号
    public static final String INTENT_PEICHE = "peiche"; // 配车单
    public static final String INTENT_BSTKD = "bstkd"; // 补时托管单
    public static final String INTENT_COLLECTIONFEE = "collectionFee"; // 补时托管单代收费用
    public static final String INTENT_PHONE = "phone";
    public static final String INTENT_REMARK = "remark";
    public static final String INTENT_URL = "url";
    public static final String INTENT_PAY_URL = "payUrl";
    public static final String INTENT_IMG = "img";

    public static final String INTENT_TYPE = "type";
    public static final String INTENT_ORDER = "order";
    public static final String INTENT_ORDERTYPE = "orderType";
    public static final String INTENT_ORDERID = "orderId";
    public static final String INTENT_SOURCEORDERCODE = "sourceOrderCode";//用于电子学习
    public static final String INTENT_COURSEWAREID = "coursewareId";//用于电子学习
    public static final String INTENT_SOURCENAMECODE = "sourceNameCode";//用于电子学习
    /**
     * "industrycode" and "regioncode" are all lower case and match the UrlConstants keys of the
     * same names letter for letter.
     */
    public static final String INTENT_INDUSTRYCODE = "industrycode";
    public static final String INTENT_REGIONCODE = "regioncode";


    public static final String INTENT_FROM = "from";
    public static final String INTENT_NOW = "now";
    public static final String INTENT_APP = "app";
    public static final String INTENT_WKEY = "wkey";
    public static final String INTENT_TAB = "tab";
    /**
     * "databaseindex" is all lower case, while UrlConstants.URL_KEY_DATABASEINDEX is
     * "databaseIndex". The strings are unequal, so one cannot stand in for the other.
     */
    public static final String INTENT_DATABASEINDEX = "databaseindex";
    public static final String INTENT_PUSH = "push";

    public static final String INTENT_ER_LIST = "erList";

    /**
     * The constant names say TRACK, but the text says "tracking". "trackingBillIdList" and
     * INTENT_TRACK_BILL_ID's "trackingBillId" differ only by the List suffix, and exact matching
     * keeps them apart.
     */
    public static final String INTENT_TRACK_BILL_ID_LIST = "trackingBillIdList";
    public static final String INTENT_BATCH_FLAG = "batchFlag";
    public static final String INTENT_TRACK_BILL_ID = "trackingBillId";
    /**
     * "planid" is lower case and matches UrlConstants.URL_KEY_PLANID exactly.
     */
    public static final String INTENT_PLANID = "planid";

    public static final String INTENT_ADDRESS = "address";

    public static final String INTENT_PRICE = "price";
    public static final String INTENT_GOODS = "goods";
    public static final String INTENT_TO = "to";
    public static final String INTENT_ONE = "one";
    public static final String INTENT_TWO = "two";
    public static final String INTENT_BS = "bs";
    public static final String INTENT_MAP = "map";
    public static final String INTENT_USER = "user";

    /**
     * "pass" and INTENT_PWD's "pwd" are separate keys, so a value put under one is not found under
     * the other.
     */
    public static final String INTENT_PASS = "pass";
    public static final String INTENT_PWD = "pwd";

    public static final String INTENT_SCORE = "score";



    public static final String INTENT_STAR = "star";
    public static final String INTENT_CONTENT = "content";

    public static final String INTENT_PID = "pid";
    public static final String INTENT_SIGN = "sign";
    public static final String INTENT_SOURCE = "source";


}
