/*
 * Central constants for the driver client: a service address, a version-check address and an APK
 * download address, the response text that signals a rejected token, a network-error message, REST
 * endpoint paths and intent action strings for in-app broadcasts. Endpoint paths carry no scheme
 * or host, and most are built as BASEPATH plus a /rest/... suffix, so a caller has to join them to
 * a host such as URL before sending a request. Every field is a static final String built from
 * literals, so Java inlines it into callers at compile time, and a changed value reaches other
 * classes only when they are recompiled.
 */
package com.galdarix.liip.driver.common;

public class Constans {
	/**
	 * Only this constant and the two below carry a scheme and host; every path constant lacks one.
	 */
	public static final String URL = "https://wlapp.example:9001";// 接口调用服务地址
	public static final String UPDATE_VERSION = "http://wlapp.example/liip_driver_version.json"; 
	public static final String DOWNLOAD_PATH = "http://203.0.113.10/LIIP_Driver.apk"; //APK下载地址
    
	/**
	 * Literal JSON array text holding one string; a response compared against it must match
	 * exactly, brackets and quotes included.
	 */
	public static final String TOKEN_ERROR = "[\"TOKENERROR\"]"; // 验证错误的返回值
	/**
	 * User-facing Chinese message shown when there is no network connection; it is display text,
	 * not a server value.
	 */
	public static final String ERRORNETWORK = "网络未连接，请连接网络！";
	/**
	 * Private, so the prefix is visible only inside this class; each dependent constant copies its
	 * value at compile time, e.g. LOGIN becomes "/liip/rest/account/loginByPhoneToken".
	 */
	private static final String BASEPATH = "/liip"; // 基本路径

	public static final String LOGIN = BASEPATH + "/rest/account/loginByPhoneToken";// 登陆接口
	public static final String UPDATE_USER_PWD = BASEPATH + "/rest/account/updateUserPassWd";// 登录界面修改密码
	public static final String CHANGE_PHONE = BASEPATH + "/rest/account/changePhone";// 修改电话
	public static final String MYKPI = BASEPATH + "/rest/account/getMyKpiListV2";// 绩效接口
	
	/**
	 * A separate route from BIDBILL below; the two differ only in the Unlimited suffix, so each
	 * constant reaches its own server path.
	 */
	public static final String UNLIMITEDBIDBILL = BASEPATH + "/rest/order/getBidBillListUnlimited";// 货源
	
	public static final String IDENTIFYCODE = BASEPATH + "/rest/account/getIdentifyCode";// 获取验证码
	
	public static final String ACCESS_REQUEST = BASEPATH + "/rest/account/getAccessRequestListByAccountId";// 获取访问申请列表
	
	public static final String REGISTER = BASEPATH + "/rest/account/submitRegisterInfo";// 注册
	public static final String BIDBILL = BASEPATH + "/rest/order/getBidBillList";// 竞拍
	public static final String BIDBILLITEM = BASEPATH + "/rest/order/getBidBillListItem";// 竞拍详细信息
	public static final String MYKPIGRAPHDATA = BASEPATH + "/rest/account/getMyKpiGraphData";// 绩效详细信息
	public static final String LATESTKPI = BASEPATH + "/rest/account/searchLatestKpiRecordsForDriverV2";// 最新绩效记录
	/**
	 * These action strings are not paths: they sit in the app's package namespace, and a sender
	 * and its receiver match only when both use the identical constant.
	 */
	public static final String CHAPING_ACTION = "com.galdarix.liip.driver.chaping";//有差评提醒广播
	public static final String QIANGDAN_ACTION = "com.galdarix.liip.driver.qiangdan";//有抢单广播
	public static final String DONGJIE_ACTION = "com.galdarix.liip.driver.dongjie";//取消抢单广播
	public static final String CHENGGONG_ACTION = "com.galdarix.liip.driver.chenggong";//争抢成功广播
	
	public static final  String FENFA_ACTION = "com.galdarix.liip.driver.fenfa";//有运单待分配
	public static final String JIEDONG_ACTION = "com.galdarix.liip.driver.jiedong";//运单被截单
	public static final String SHENHE_ACTION = "com.galdarix.liip.driver.shenhe";//调度已审核
	public static final String LANJIE_ACTION = "com.galdarix.liip.driver.lanjie";//运单被拦截
	/**
	 * Read path for evaluation items; CHULICHAPING on the next line is the path that updates one
	 * evaluation by its id.
	 */
	public static final String EVALUA_ITEM = BASEPATH + "/rest/order/getOrderListForEvaluaItem";// 差评处理
	public static final String CHULICHAPING = BASEPATH + "/rest/order/updateOrderEvaluationToDriverByEvaluationId";// 差评处理
	public static final String INCOMEITEM = BASEPATH + "/rest/order/getIncomeItem";// 收入详细
	public static final String ORDER_BY_CHECKCODE = BASEPATH + "/rest/order/getOrderListByCheckCodeForQuickSearch";// 运单号或者验证码查询
	public static final String ORDER_BY_PEICHE = BASEPATH + "/rest/order/getOrderListByPeicheNo";// 根据配车单号查询运单
	public static final String FEEDBACK = BASEPATH + "/rest/account/feedback"; // 意见反馈
	public static final String INCOMEITEMLIST = BASEPATH + "/rest/order/getIncomeItemList";// 收支
	public static final String ORDER = BASEPATH + "/rest/order/getOrderList";// 根据id获取运单列表
	public static final String ORDER_FOR_EVALUA = BASEPATH + "/rest/order/getOrderListForEvalua";// 未评价
	public static final String ORDER_FOR_BAD_EVALUA = BASEPATH + "/rest/order/getOrderListForBadEvalua";// 差评
	public static final String ORDER_BY_CONDITION = BASEPATH + "/rest/order/getOrderListByCondition";// 根据条件获取运单列表
	public static final String ORDERITEM = BASEPATH + "/rest/order/getOrderItems";// 根据ID获取
	public static final String ORDER_STATE_NODE = BASEPATH + "/rest/order/getOrderStatusNode";// 间接获取多节点的运单状态
	/**
	 * The only path here not built from BASEPATH; it starts with its own /liip_user prefix, so
	 * changing BASEPATH leaves it untouched.
	 */
	public static final String EXCEPTION = "/liip_user/rest/account/appexception";
	public static final String NEW_USER_WAYBILLNUM = BASEPATH + "/rest/order/getWaybillNumForNewUser";// 新用户获取运单信息
	public static final String BILLNUM = BASEPATH + "/rest/order/getWaybillNum";// 总单信息
	public static final String VEHICLEINFO = BASEPATH+"/rest/order/getVehicleInfoByCarrierIdAndMotorcadeFlag";// 车辆信息
	
	public static final String SAVE_ORDER = BASEPATH + "/rest/order/saveOrderPostPhone";// 保存订单
	public static final String GETORDERDETAIL = BASEPATH + "/rest/lightning/order/getOrderDetailsForUserInfo";// 取得订单详情
	public static final String UPDATETRACKBILL = BASEPATH + "/rest/order/updateTrackBillByActualVehicleIdAndDispatchBillId";// 接单
	public static final String UPLOAD_IMAGE = BASEPATH + "/rest/account/uploadImage";// 上传图片
	/**
	 * Although it is split across lines, the concatenation is still one constant expression and
	 * yields a single path string.
	 */
	public static final String SCHEDULELIST = BASEPATH
	+ "/rest/order/getScheduleListForDispatchOnlyByAcctId";// 运单分发
	public static final String SERCH_VEHICLE_BY_VEICLEID_FOR_PCGP = BASEPATH
	+ "/rest/web/searchVehicleByVehicleIdForPCGp";// 运单定位
	
	public static final String PARKING_URL = BASEPATH
			+ "/rest/account/searchPlatVehicleByPager";// 用于停靠点

	public static final String ADD_DRIVER_TO_MYPARKING_URL = BASEPATH
			+ "/rest/account/createVehicleRelationForParkingOfPlatform";// 订阅车辆接口
	public static final String REMOVE_DRIVER_TO_MYPARKING_URL = BASEPATH
			+ "/rest/account/defunctCarrierVehicleRelationForParkingOfPlatform";// 取消订阅车辆接口

	public static final String UPDATE_ACCOUNT_POSITION = BASEPATH
			+ "/rest/account/createOrUpdateAccountPostion";// 上报司机gps
	
	public static final String GPS_BY_PEICHE = BASEPATH + "/rest/order/getIsGpsByPeiche"; // 根据个内单id判断是否有GPS
	public static final String CJGPS = BASEPATH + "/rest/order/cjGps";// 人工创建GPS记录
	public static final String GET_ORDER_BY_CHECK_CODE = BASEPATH + "/rest/order/getGroupOrderByCheckCode";// 获取分装，个内单信息
	public static final String GET_ORDER_BY_CHECK_CODE2 = BASEPATH + "/rest/order/getOrderByCheckCode";// 获取微信用户信息
	
	public static final String CHECKCODE = BASEPATH + "/rest/order/resendCheckCode";// 验证码发送接口
	public static final String SIGNIN = BASEPATH + 
			"/rest/order/updateSignIn";// 服务站签收
	public static final String SIGN_BATCH_COUNT = BASEPATH + 
			"/rest/order/getSignInByBatchCount";// 服务站签收分批总数
	/**
	 * UPDATE_DELIVERY_CONFIRM and CONFIRM_ARRIVAL sit under /rest/lightning/deliver rather than
	 * /rest/order like the paths around them; GETORDERDETAIL shares the /rest/lightning prefix.
	 */
	public static final String UPDATE_DELIVERY_CONFIRM = BASEPATH + "/rest/lightning/deliver/confirmDelivery"; //服务站签收
	public static final String GET_ORDER_LIST = BASEPATH + "/rest/order/getOrderListWithSocializationOrder"; //服务站签收
	public static final String CONFIRM_ARRIVAL = BASEPATH + "/rest/lightning/deliver/confirmArrival"; //确认到达
	public static final String GET_ORDER_FOR_MODIFY_LIST = BASEPATH + "/rest/order/getOrderForModifyList";// 运单修改列表
	public static final String GET_MODIFY_ASSIGN_INFO_LIST = BASEPATH + "/rest/order/getModifyAssignInfoList";// 修改信息列表
	public static final String MODIFY_ASSIGN_ORDER_FOR_APP = BASEPATH + "/rest/order/modifyAssignOrderForAPP";// 修改信息
	/**
	 * Three separate /rest/account routes back the grab-order settings: one switches bidding, one
	 * reads the vehicle config and one records the bid flag, as their notes give.
	 */
	public static final String SET_BID_CONFIG = BASEPATH + "/rest/account/setBidConfig";//抢单开关
	public static final String VEHICLE_CONFIG = BASEPATH + "/rest/account/searchAccountVehicleConfig";//抢单设置请求
	public static final String UPDATE_BID_FLAG = BASEPATH + "/rest/account/updateBidFlag";//添加是否抢单设置
	public static final String SUBMIT_APPLY_IDENTIFYINFO = BASEPATH + "/rest/account/submitApplyIdentifyInfo";//申请加V
	
	/**
	 * Confirms a won bid on the /rest/order branch, next to BIDBILL and BIDBILLITEM, which list
	 * bids and their details.
	 */
	public static final String BILLCOMFIRM = BASEPATH + "/rest/order/updateBidBillForBidConfirm";//争抢确认

}
