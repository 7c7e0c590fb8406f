/*
 * Holds the int codes that tag messages and broadcasts across the app, one code per event. They
 * are compile-time constants, so their values are copied into the classes that use them, and a
 * changed value takes effect only after those classes are rebuilt. The values run from 13521 to
 * 13615 with no gap or repeat, so a switch over them never has two equal labels. Many flows get a
 * group of START, LODING, END and ERROR codes, but the order inside a group varies. XmlUtils puts
 * the two MJLISTREUPDATA codes into broadcasts as decimal text, so a receiver comparing against
 * these ints must parse that text first.
 */
package com.utils;

public class MessageType {
	/** 在线列表请求开始 */
	public static final int ONLINELIST_START = 13521;
	/** 在线列表请求完成 */
	public static final int ONLINELIST_END = 13522;
	/** 在线列表请求失败 */
	public static final int ONLINELIST_ERROR = 13523;
	/** 下载Service开始 */
	public static final	int DOWNAPK_START = 13524;
	/** 下载Service进行中 */
	public static final	int DOWNAPK_LODING = 13525;
	/** 下载Service完成 */
	public static final	int DOWNAPK_END = 13526;
	/** 下载Service错误 */
	public static final	int DOWNAPK_ERROR = 13527;
	/** 按钮变灰行色 */
	public static final	int CHANGECURSOR = 13528;
	/**
	 * In this group END comes before LODING by value, so codes in a group do not follow the order
	 * of the steps.
	 */
	public static final	int DOWNIMAGE_START = 13529;
	public static final	int DOWNIMAGE_END = 13530;
	public static final	int DOWNIMAGE_LODING = 13531;
	public static final	int DOWNIMAGE_ERROR = 13532;
	/** 下载列表xml开始 */
	public static final	int DOWNLISTXML_START = 13533;
	public static final	int DOWNLISTXML_LODING = 13534;	
	public static final	int DOWNLISTXML_END = 13535;
	public static final	int DOWNLISTXML_ERROR = 13536;
	/** 下载大厅xml开始 */
	public static final	int DOWNHALLXML_START = 13537;
	public static final	int DOWNHALLXML_LODING = 13538;	
	public static final	int DOWNHALLXML_END = 13539;
	public static final	int DOWNHALLXML_ERROR = 13540;
	/** 下载用户详细资料开始 */
	public static final	int DOWNUSERINFOXML_START = 13541;
	public static final	int DOWNUSERINFOXML_END = 13542;
	public static final	int DOWNUSERINFOXML_ERROR = 13543;
	/** 登入帐号密码验证开始 */
	public static final	int LOGININFOXML_START = 13544;
	public static final	int LOGININFOXML_LODING = 13545;	
	public static final	int LOGININFOXML_END = 13546;
	public static final	int LOGININFOXML_ERROR = 13547;
	
	public static final	int INTENT_WEBVIEW = 13548;
	public static final	int INTENT_PAYTYPE = 13549;
	public static final	int INTENT_MMPAY = 13550;
	public static final	int INTENT_VIPHTTP = 13551;
	public static final	int INTENT_DUIHUAN = 13552;
	public static final	int INTENT_PAYACTIVITY = 13553;
		
	/** 验证用户是否存在  */
	public static final	int CHECK_USER_IS_EXIST = 13554;
	/** 验证昵称是否存在  */
	public static final	int CHECK_NICK_IS_EXIST = 13555;
	/** 获取手机验证码 */
	public static final	int GET_PHONEYZM = 13556;
	/** 设置性别和头像 */
	public static final	int SET_SEXANDHEAD = 13557;
	/** 注册用户 */
	public static final	int REGISTUSER = 13558;
	/** 验证密码不合法 */
	public static final	int CHECK_PWD_NO = 13559;
	/** 验证密码合法 */
	public static final	int CHECK_PWD_YES = 13560;
	public static final	int PAY_MM_BILL_FINISH = 13561;
	public static final	int USER_LIST_OK = 13562;
	public static final	int USER_LIST_DEL = 13563;
	//开始下载支付模式xml
	public static final	int DOWNPAYLISTXML_START = 13564;
	//下载支付模式xml进行中
	public static final	int DOWNPAYLISTXML_LODING = 13565;
	//下载支付模式xml完成
	public static final	int DOWNPAYLISTXML_END = 13566;
	//下载支付模式xml错误
	public static final	int DOWNPAYLISTXML_ERROR = 13567;	
	//检验充值卡
	public static final	int CHECK_CARD = 13568;	
	//查询充值是否到账
	public static final	int CHECK_PAYVER_START = 13569;
	public static final	int CHECK_PAYVER_END = 13570;
	public static final	int CHECK_PAYVER_ERROR = 13571;
	//充值加入用户组
	public static final	int RETURN_GROUP = 13572;
	//查询自动注册用户
	public static final	int AUTO_REGIST_START = 13573;
	public static final	int AUTO_REGIST_END = 13574;
	public static final	int AUTO_REGIST_ERROR = 13575;
	//兑换获取用户账号
	public static final	int DUIHUAN_TYPE = 13576;
	//判断无网络情况
	public static final	int NETNULL = 13577;	
	//判断是否是移动网络
	public static final	int MOBILE = 13578;
	//判断是否是无线网络
	public static final	int WIFI = 13579;
	public static final	int INFORELOAD = 13580;	
	/**超出服务端上线**/
	public static final	int OVERPOP = 13581;
	//在线聊天返回
	public static final	int LIAOTIAN_RETURN = 13582;
	//遇到支付暂停
	public static final	int PAYPAUSE = 13583;
	//遇到兑换暂停
	public static final	int DUIHUAN2PAUSE = 13584;
	public static final	int DOWNSERVICE = 13585;
	
	public static final	int DOWNLOADIMGSTART = 13586;
	public static final	int DOWNLOADIMGEND = 13587;
	public static final	int DOWNLOADIMGERROR = 13588;
	
	//返回兑换列表
	public static final	int RETURN_DUIHUAN = 13589;
	//返回活动列表
	public static final	int RETURN_HUODONG = 13590;
	//遇到活动暂停
	public static final	int HUODONGPAUSE = 13591;	
	
	public static final	int DOWNUSERNUM_START = 13592;	
	public static final	int DOWNUSERNUM_LODING = 13593;	
	public static final	int DOWNUSERNUM_END = 13594;	
	public static final	int DOWNUSERNUM_ERROR = 13595;	
	
	/**
	 * Here ERROR takes the lowest value, unlike the DOWNUSERNUM group above, so START is not
	 * always the first code of a group.
	 */
	public static final	int DOWNUSERNUMFIRST_ERROR = 13596;
	public static final	int DOWNUSERNUMFIRST_START = 13597;	
	public static final	int DOWNUSERNUMFIRST_LODING = 13598;	
	public static final	int DOWNUSERNUMFIRST_END = 13599;
	
	public static final	int CHECKLIST_START = 13600;	
	public static final	int CHECKLIST_END = 13601;
	public static final	int MJLISTRE = 13602;
	public static final	int TJLISTRE = 13603;
	
	public static final	int YINLIANPOSE_START = 13604;	
	/**
	 * YINLIANPOSE_XML sits in the slot that most groups give to LODING.
	 */
	public static final	int YINLIANPOSE_XML = 13605;
	public static final	int YINLIANPOSE_END = 13606;
	public static final	int YINLIANPOSE_ERROR = 13607;
	
	/**
	 * CHECKLISTT_START differs from CHECKLIST_START by one letter, but they are separate values:
	 * 13608 against 13600.
	 */
	public static final	int CHECKLISTT_START = 13608;	
	public static final	int CHECKLISTT_END = 13609;
	public static final	int REGIST_START = 13610;	
	public static final	int REGIST_END = 13611;
	public static final	int REGIST_ERROR = 13612;	
	/**
	 * XmlUtils.updateXML3 sends this code and XmlUtils.updateXML sends MJLISTREUPDATA2, each in
	 * the type extra of an MJReceiver broadcast.
	 */
	public static final	int MJLISTREUPDATA = 13613;
	public static final	int MJLISTREUPDATA2 = 13614;
	/**
	 * This is the highest value; all 95 codes are distinct, so a new code needs a value outside
	 * 13521 to 13615.
	 */
	public static final	int HALLTOLIST = 13615;
}
