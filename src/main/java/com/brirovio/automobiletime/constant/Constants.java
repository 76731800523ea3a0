/*
 * Gathers the server success code, the API and H5 page addresses, and the int codes sent in
 * requests. Every address is built from SERVER_URL once, when the class loads, so the
 * automobiletime.server property only has an effect if it is set before Constants is first used.
 */
package com.brirovio.automobiletime.constant;

/**
 * Server codes, addresses and the int codes the screens send.
 */
public class Constants {

	/** 服务器成功返回码 */
	public static final int SUCCESS = 200;
	/** 非正式版本弹出验证码提示 */
	public static final boolean isReleaseVersion = false;

	/** 服务器地址，由系统属性 automobiletime.server 设置，默认指向本机 */
	public static final String SERVER_URL = System.getProperty("automobiletime.server", "http://127.0.0.1:8089");

	/**
	 * Each address is SERVER_URL with a fixed path appended and no separator added, so a
	 * SERVER_URL ending in a slash yields a doubled slash before api.
	 */
	public static final String GETCODE_URL = SERVER_URL + "/api/getcode";
	public static final String REGISTER_URL = SERVER_URL + "/api/register";
	public static final String LOGIN_URL = SERVER_URL + "/api/login";
	public static final String GETSTORECLASS_URL = SERVER_URL + "/api/storeclass";
	public static final String APPLYBUSINESS_URL = SERVER_URL + "/api/applybusiness";
	public static final String GETNODEINFO_URL = SERVER_URL + "/api/nodeinfo";
	public static final String SENDMSG_URL = SERVER_URL + "/api/sendmsg";
	public static final String GETTOPICMSG_URL = SERVER_URL + "/api/topicmsg";
	public static final String GETMSGCOUNT_URL = SERVER_URL + "/api/msgcount";
	public static final String GETCHATLOG_URL = SERVER_URL + "/api/chatlog";
	public static final String GETMSGLIST_URL = SERVER_URL + "/api/msglist";
	public static final String GETBRANDLIST_URL = SERVER_URL + "/api/brandlist";
	public static final String GETPARTNAMETYPELIST_URL = SERVER_URL + "/api/partnametypelist";
	public static final String GETPARTNAMEBRANDLIST_URL = SERVER_URL + "/api/partnamebrandlist";
	public static final String GETVINCODEINFO_URL = SERVER_URL + "/api/vincodeinfo";
	public static final String GETORC_URL = SERVER_URL + "/api/ocr";
	public static final String GOODSSEARCH_URL = SERVER_URL + "/api/goodssearch";

	/**
	 * The H5 pages live on the same server as the API, so changing SERVER_URL moves both.
	 */
	public static final String H5_HOMEPAGE_URL = SERVER_URL + "/h5/home.html";
	public static final String H5_MINE_URL = SERVER_URL + "/h5/mine.html";
	public static final String H5_MINE_SELLER_URL = SERVER_URL + "/h5/mine_seller.html";
	public static final String H5_REGISTER_PROTOCAL_URL = SERVER_URL + "/h5/protocal.html";

	/** 消息类型 */
	public static final int MSG_ALL = 0;
	public static final int MSG_ASK = 1;
	public static final int MSG_REQUEST = 2;
	public static final int MSG_PROMBLE = 3;

	/** 消息分组方式 */
	public static final int SEARCHTYPE_GOODS = 0;
	public static final int SEARCHTYPE_MEMBER = 1;

	/** OCR识别类型 */
	public static final int OCRTYPE_OECODE = 0;
	public static final int OCRTYPE_VIN = 1;

	/** 聊天记录时间范围：七天前 */
	public static final int TIMETYPE_BEFORESEVEN = 1;
}
