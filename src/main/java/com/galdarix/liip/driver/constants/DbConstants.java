/*
 * Defines the key strings under the DB_ names, covering user details, freeze state, vehicle data,
 * location and feature switches. A lookup finds an entry only by the key's exact text, so editing
 * a value's text means lookups no longer find entries written under the old text. Every member is
 * a static final string.
 */
package com.galdarix.liip.driver.constants;

/**
 * constants
 */
public class DbConstants {


    public static final String DB_HEADER = "header";
    /**
     * The key text is "webFirstLoginTAg" with mixed case, and lookups depend on that exact form,
     * whatever the constant's name suggests.
     */
    public static final String DB_WEBFIRSTLOGINTAG = "webFirstLoginTAg";
    /**
     * This has the same text "userId" as UrlConstants.URL_KEY_USERID, but the two constants are
     * independent, so changing one leaves the other as it was.
     */
    public static final String DB_USERID = "userId";
    public static final String DB_USERNAME = "userName";
    public static final String DB_USERTEL = "userTel";
    public static final String DB_ADNAME = "adName";
    public static final String DB_ADDIALOG = "AdDialog";// 首页广告弹窗
    /**
     * The key text is "colseTemp". Anything keyed by this constant uses that exact spelling, not
     * the one in the constant's name.
     */
    public static final String DB_CLOSETEMP = "colseTemp"; // 首页广告关闭程度
    public static final String DB_FROZENTEMP =  "frozenTemp";
    public static final String DB_TRADECODE = "tradeCode";
    public static final String DB_SKILL = "skill";
    public static final String DB_INVITECODE = "inviteCode"; //邀请码
    public static final String DB_OPENIM = "openIM"; //打开IMSDK
    public static final String DB_SCORES = "scores";

    public static final String DB_BASEURL = "base_url";
    public static final String DB_OLDNETPOINT = "oldNetPoint";
    /**
     * This is distinct from DB_NETPOINT further down. "netPoint" and "NETPOINT" differ only in
     * letter case, are unequal Java strings, and so name two separate entries wherever keys are
     * compared case-sensitively.
     */
    public static final String DB_NETPOINT1 = "netPoint";

    public static final String DB_FREEZEFLAG = "freezeFlag";
    public static final String DB_FREEZEDATE = "freezeDate";
    public static final String DB_FREEZEPERSON = "freezePerson";
    public static final String DB_FREEZEREASON = "freezeReason";
    public static final String DB_DIFFERDAYS = "differDays";

    /**
     * "carVerifyflag" and DB_VERIFYFLAG's "verifyflag" are different keys and hold separate
     * values.
     */
    public static final String DB_CARVERIFYFLAG = "carVerifyflag";
    public static final String DB_DAILYPUNCH = "dailyPunch";
    public static final String DB_KJTACCOUNT = "kjtAccount";
    public static final String DB_KJTNAME = "kjtName";

    public static final String DB_REFRESHMY = "refreshMy";//刷新我页面
	/**
	 * Shares the "module_" text prefix with DB_QIANGDAN and DB_JIEDAN below. Each is still its own
	 * key under exact matching.
	 */
	public static final String DB_HIDESWITCH = "module_hide_good_message_switch"; // 隐藏商品信息开关
    public static final String DB_NETPOINT = "NETPOINT"; //网点
    /**
     * "trainingFlag" is a prefix of DB_TRAININGFLAGCLOSE's "trainingFlagClose", yet the two stay
     * separate keys because matching is exact.
     */
    public static final String DB_TRAININGFLAG  = "trainingFlag";//训练版开关
    public static final String DB_TRAININGFLAGCLOSE  = "trainingFlagClose";//训练版可切换开关
    public static final String DB_LEARN_SEARCH_HISTORY = "learn_history";//搜索历史记录

    public static final String DB_DRIVERFLAG  = "driverFlag";//是否师傅身份
    public static final String DB_FLOWID = "flowId";// 流水号
    /**
     * Uses "search_history", which is distinct from DB_LEARN_SEARCH_HISTORY's "learn_history", so
     * the two histories do not share an entry.
     */
    public final static String DB_SEARCH_HISTORY = "search_history";//搜索历史记录
    //资质check
    public static final String DB_VERIFYFLAG = "verifyflag";
    public static final String DB_CARSID = "carsId";
    public static final String DB_CARSTEAMID = "carsTeamId";
    public static final String DB_CARSNUMBER ="carsNumber";
    public static final String DB_CARSPROP ="carsProp";
    public static final String DB_THATDESCRIPTION ="thatDescription";
    public static final String DB_THATLINK ="thatLink";
    public static final String DB_THATDATE ="thatDate";

    public static final String DB_REGISTCITYCODE = "registCityCode";

    public static final String DB_CITYNAME = "cityName";
    public static final String DB_CITYCODE = "cityCode";
    public static final String DB_IDCARD = "idCard";
    public static final String DB_SEX = "sex";
    public static final String DB_LAT = "lat";
    public static final String DB_LNG = "lng";
    public static final String DB_GPSADDRESS = "gpsAddress";
    public static final String DB_HASPUSH = "hasPush";

    public static final String DB_QIANGDAN = "module_qiang_dan";//抢单
    public static final String DB_JIEDAN = "module_jie_dan";//接单

    public static final String DB_TOPIC_VALIDATE = "topic_validate";
    public static final String DB_SCHOOLID = "schoolid";//校园服务id
    public static final String DB_LEVEL = "level";//等级

    public static final String DB_REGION = "region";//区域
}
