/*
 * Sends each API call through one Volley queue, with its fields as a URL-encoded form body. Every
 * public method lists its field names and values through params, and send wraps them in a
 * JsonObjectRequest that builds the body itself. The caller chooses the URL and HTTP method and
 * receives the reply as a JSONObject, or the Volley error, on its own listeners. GetResponseObject
 * then maps a reply onto an entity class with Gson. The fields travel only with a method that
 * carries a body, such as POST.
 */
package com.brirovio.automobiletime.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求：每个请求把参数作为表单字段发到给定地址，JSON 应答交给监听器。
 */
public class DataFetchService {

	private RequestQueue queue;

	public DataFetchService(Context context) {
		// The queue keeps the application context, not the screen passed in, so it can outlive
		// that screen.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/** JSON 转实体，无法解析时返回 null */
	public <T> T GetResponseObject(JSONObject response, Class<T> cls) {
		if (response == null) {
			return null;
		}
		try {
			// Any Gson failure, such as text where an object is expected, also gives null, so a
			// null result covers both a missing and an unreadable reply.
			return new Gson().fromJson(response.toString(), cls);
		} catch (Exception e) {
			return null;
		}
	}

	// 发送表单请求
	private void send(String url, int method, final Map<String, String> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Passing no JSON request object leaves the body to the getBody override below, whose form
		// matches the content type declared here.
		queue.add(new JsonObjectRequest(method, url, null, listener, errorListener) {
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				StringBuilder body = new StringBuilder();
				try {
					// Fields are joined in the map's insertion order: mobile "m 1" and client "a"
					// give mobile=m+1&client=a.
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						// Names and values are escaped as UTF-8, so characters like & or = in a
						// value cannot break the form; a null value is sent as an empty field.
						body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
					}
					return body.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always available in Java, so this branch is not expected to run; if
					// it did, no body would be sent.
					return null;
				}
			}
		});
	}

	// 参数名与值成对传入
	private static Map<String, String> params(Object... pairs) {
		// A LinkedHashMap keeps the order the caller wrote; a repeated name keeps its first
		// position but takes the later value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// pairs must alternate name and value: an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			// Values become text with String.valueOf, so t_id 7 is sent as "7" and price_from
			// 12.5f as "12.5"; null becomes an empty string.
			map.put((String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
		}
		return map;
	}

	/** 获取注册验证码 */
	public void getCodeForRegister(String mobile, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("mobile", mobile), listener, errorListener);
	}

	/** 注册 */
	public void doRegister(String password, String mobile, String verify_code, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("password", password, "mobile", mobile, "verify_code", verify_code,
				"client", client), listener, errorListener);
	}

	/** 登录 */
	public void login(String mobile, String password, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("mobile", mobile, "password", password, "client", client), listener, errorListener);
	}

	/** 获取店铺分类 */
	public void getStoreClass(String key, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "client", client), listener, errorListener);
	}

	/** 申请商家类型 */
	public void applyBusiness(String key, String sc_id, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "sc_id", sc_id, "client", client), listener, errorListener);
	}

	/** 获取聊天节点信息 */
	public void getChatMsgInfo(String key, int t_id, int type, int document_id, int topic_id, String client,
			String url, int method, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "t_id", t_id, "type", type, "document_id", document_id,
				"topic_id", topic_id, "client", client), listener, errorListener);
	}

	/** 发送消息 */
	public void sendMsg(String key, int t_id, String t_msg, int topic_id, int document_id, int type, String client,
			String url, int method, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// t_msg is escaped like any other value, so message text with spaces, & or non-ASCII
		// characters arrives intact after decoding.
		send(url, method, params("key", key, "t_id", t_id, "t_msg", t_msg, "topic_id", topic_id,
				"document_id", document_id, "type", type, "client", client), listener, errorListener);
	}

	/** 获取主题消息 */
	public void getTopicMsg(String key, int t_id, int topic_id, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "t_id", t_id, "topic_id", topic_id, "client", client),
				listener, errorListener);
	}

	/** 获取未读消息数 */
	public void getMsgNoReadCount(String key, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "client", client), listener, errorListener);
	}

	/** 获取聊天记录 */
	public void getChatLog(String key, int t_id, int time, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "t_id", t_id, "time", time, "client", client), listener, errorListener);
	}

	/** 获取消息列表 */
	public void getChatMsgList(String key, int type, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("key", key, "type", type, "client", client), listener, errorListener);
	}

	/** 获取品牌、车型、年份列表 */
	public void getBrandList(String automake, String model, String year, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("automake", automake, "model", model, "year", year, "client", client),
				listener, errorListener);
	}

	/** 获取配件类型 */
	public void getPartnameTypeList(String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("client", client), listener, errorListener);
	}

	/** 获取部件品牌 */
	public void getPartnameBrandList(String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("client", client), listener, errorListener);
	}

	/** VIN码解析 */
	public void getVinCodeInfo(String vin, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(url, method, params("vin", vin, "client", client), listener, errorListener);
	}

	/** OCR识别，image 为 Base64 的 JPEG */
	public void getOcr(String image, int type, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The Base64 image may hold +, / and =, which getBody escapes; for example, + becomes %2B.
		send(url, method, params("image", image, "type", type, "client", client), listener, errorListener);
	}

	/** 商品搜索 */
	public void goodsSearch(String keyword, String oem_num, int gc_id, int b_id, String sourcetype_id,
			float price_from, float price_to, int gift, int type, int area_id, int groupbuy, int xianshi,
			int virtual, String key, String order, String client, String url, int method,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Prices go out as Float text, which switches to exponent form from ten million upward:
		// 1.0E7f is sent as "1.0E7".
		send(url, method, params("keyword", keyword, "oem_num", oem_num, "gc_id", gc_id, "b_id", b_id,
				"sourcetype_id", sourcetype_id, "price_from", price_from, "price_to", price_to, "gift", gift,
				"type", type, "area_id", area_id, "groupbuy", groupbuy, "xianshi", xianshi, "virtual", virtual,
				"key", key, "order", order, "client", client), listener, errorListener);
	}
}
