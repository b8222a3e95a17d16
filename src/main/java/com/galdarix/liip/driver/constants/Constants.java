/*
 * Gathers shared string values used across the app: result codes, dotted action names, status
 * codes in a TBST.<word>.0000 pattern, image path slots and one piece of message text. Every
 * member is static, so callers read them through the class name without an instance. Most are
 * final, but a few are plain static fields that act as global state any class may reassign.
 */
package com.galdarix.liip.driver.constants;

/**
 * constants
 */
public class Constants {

    public static final String SCHOOL_SERVE_FAIL = "-666666";//校园服务查询badge失败，统一返回code

    /**
     * Not final, so any class can replace this value at run time, and every later reader sees the
     * replacement rather than the initial text.
     */
    public static String NO_ALERT_CODE = "no_alert_code";

    //acivity跳转后，刷新主页面列表数据
    public static final String REFRESHLIST = "com.galdarix.rrs.liip.driver.refresh";
    //b2b签收成功刷新主页
    public static final String SHOW_B2B_SIGN = "com.galdarix.rrs.liip.driver.show.b2b.sign";

    public static final String AS_BSTKD  = "com.galdarix.rrs.liip.driver.as.bstkd";
    public static final String AS_PEICHE = "com.galdarix.rrs.liip.driver.as.peiche";

    // 应用图片本地存储路径
    public static String remove_door_img_path = "";
    /**
     * Like the path field just above it, this is a non-final static shared by every reader, so
     * whichever code assigns it last decides the value seen everywhere.
     */
    public static String return_order_img_path = "";
    public static String as_reason_img_path = "";

    // 非法运营数据刷新接收
    public static final String ACTION_ILLEGAL_APP = "com.galdarix.rrs.yici.illegal";

    /**
     * The text between the dots does not always match the constant name: CHANGE holds CONSUMERMOD
     * and LJSB holds LJF. Compare incoming codes against the values, not the names.
     */
    public static final String LOAD = "TBST.LOAD.0000";
    public static final String ARRIVAL = "TBST.ARRIVAL.0000";
    public static final String DELIVER = "TBST.DELIVER.0000";
    public static final String LOSE = "TBST.LOSE.0000";
    public static final String REFUSE = "TBST.REFUSE.0000";
    public static final String ERROR = "TBST.ERROR.0000";
    public static final String EMPTY = "TBST.EMPTY.0000";
    public static final String CHANGE = "TBST.CONSUMERMOD.0000";
    public static final String LJSB = "TBST.LJF.0000";

    /**
     * Action texts use two different prefixes, with and without the rrs segment, so code that
     * matches them needs the full string and not a shared prefix.
     */
    public static final String FENFA_ACTION            = "com.galdarix.liip.driver.fenfa";
    public static final String QIANGDAN_ACTION         = "com.galdarix.liip.driver.qiangdan";
    public static final String LANJIE_ACTION           = "com.galdarix.liip.driver.lanjie";
    public static final String CHENGGONG_ACTION        = "com.galdarix.liip.driver.chenggong";
    public static final String SHENHE_ACTION           = "com.galdarix.liip.driver.shenhe";
    public static final String JIEDONG_ACTION          = "com.galdarix.liip.driver.jiedong";
    public static final String DONGJIE_ACTION          = "com.galdarix.liip.driver.dongjie";
    public static final String PAYMENT_ACTION          = "com.galdarix.liip.driver.payment.action";
    public static final String CHAPING_ACTION          = "com.galdarix.liip.driver.chaping";
    public static final String ZXP_REFRESH             = "com.galdarix.rrs.liip.driver.zxp.refresh";//装卸单刷新
    /**
     * This needs an exact comparison. LANSHOU_LANJIE_ACTION's text is a prefix of this one, so a
     * starts-with test for that action would also match this one.
     */
    public static final String LANSHOU_REFRESH_ACTION  = "com.galdarix.liip.driver.lanshou.lanjie.action";
    public static final String LANSHOU_LANJIE_ACTION   = "com.galdarix.liip.driver.lanshou.lanjie";
    public static final String LANSHOU_QUXIAO_ACTION   = "com.galdarix.liip.driver.lanshou.quxiao";


    public static final String ERRORNETWORK = "网络未连接，请连接网络！";
    /**
     * Holds a JSON array literal with one string element, brackets and quotes included. A plain
     * text comparison matches only a body written exactly this way, with no added spaces.
     */
    public static final String TOKEN_ERROR = "[\"TOKENERROR\"]";
}
