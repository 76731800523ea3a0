/*
 * Keeps the logged-in user's session fields and two search histories as strings in one private
 * SharedPreferences file. Every public setter and getter is a one-key wrapper over setString and
 * getString. clearSharePref wipes every key at once, histories included. Getters return the empty
 * string when a key was never set or has been cleared.
 */
package com.brirovio.automobiletime.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（一个SharedPreferences文件），未设置时返回""
 */
public class SharedPreferencesUtil {

    /**
     * Every key below lives in this single file, which is why one clear() removes them all.
     */
    private static final String PREF_NAME = "automobiletime_pref";

    /**
     * These key strings are what is stored on disk; renaming one leaves values saved under the old
     * name unreachable.
     */
    private static final String RESULT_AUTHTOKEN = "Result_AuthToken";
    private static final String PHONENUMBER = "PhoneNumber";
    private static final String USERID = "UserId";
    private static final String MEMBERNAME = "MemberName";
    private static final String STOREID = "StoreId";
    private static final String MEMBERTYPE = "MemberType";
    private static final String OEMHISTORY = "OEMHistory";
    private static final String CARANDPARTNAMEHISTORY = "CarAndPartnameHistory";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void setString(String key, String value, Context context) {
        // apply() updates the in-memory copy at once and writes to disk in the background. A
        // following get therefore sees the new value immediately, but the write itself is not
        // confirmed.
        getPref(context).edit().putString(key, value).apply();
    }

    private static String getString(String key, Context context) {
        // Because of the empty-string default, callers test for an absent value with isEmpty
        // rather than a null check.
        return getPref(context).getString(key, "");
    }

    //登录令牌
    public static void setResult_AuthToken(String value, Context context) {
        setString(RESULT_AUTHTOKEN, value, context);
    }

    public static String getResult_AuthToken(Context context) {
        return getString(RESULT_AUTHTOKEN, context);
    }

    //手机号
    public static void setPhoneNumber(String value, Context context) {
        setString(PHONENUMBER, value, context);
    }

    public static String getPhoneNumber(Context context) {
        return getString(PHONENUMBER, context);
    }

    //用户id
    public static void setUserId(String value, Context context) {
        setString(USERID, value, context);
    }

    public static String getUserId(Context context) {
        return getString(USERID, context);
    }

    //用户名
    public static void setMemberName(String value, Context context) {
        setString(MEMBERNAME, value, context);
    }

    public static String getMemberName(Context context) {
        return getString(MEMBERNAME, context);
    }

    //店铺id
    public static void setStoreId(String value, Context context) {
        setString(STOREID, value, context);
    }

    public static String getStoreId(Context context) {
        return getString(STOREID, context);
    }

    //会员类型
    public static void setMemberType(String value, Context context) {
        setString(MEMBERTYPE, value, context);
    }

    public static String getMemberType(Context context) {
        return getString(MEMBERTYPE, context);
    }

    //OE码搜索历史（逗号分隔）
    public static void setOEMHistory(String value, Context context) {
        setString(OEMHISTORY, value, context);
    }

    public static String getOEMHistory(Context context) {
        return getString(OEMHISTORY, context);
    }

    //车型+部件搜索历史（逗号分隔）
    public static void setCarAndPartnameHistory(String value, Context context) {
        setString(CARANDPARTNAMEHISTORY, value, context);
    }

    public static String getCarAndPartnameHistory(Context context) {
        return getString(CARANDPARTNAMEHISTORY, context);
    }

    //清除全部（退出登录）
    public static void clearSharePref(Context context) {
        // Session fields and both search histories share the file, so they are removed together.
        getPref(context).edit().clear().apply();
    }
}
