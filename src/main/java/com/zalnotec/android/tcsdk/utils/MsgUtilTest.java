/*
 * Persists user, device, session and configuration values in one private SharedPreferences file,
 * with a save/get method pair per key. Each save opens an editor, writes one value, commits
 * synchronously and returns whether the commit succeeded. Each get reads its key from preferences
 * first. If the key is missing (null for strings, 0 for ints), it falls back to a same-named
 * meta-data entry in the app's own manifest through getStringFromXml or getIntFromXml. The
 * bind-user pair keeps several users in one '&'-terminated string that is appended to and cut
 * from.
 */
package com.zalnotec.android.tcsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 各种信息存储
 */
public class MsgUtilTest {
	/**
	 * Name of the preferences file that every method opens; renaming it leaves all earlier stored
	 * values unreachable.
	 */
	public static final String USERFILE = "usermsg";



	//手机绑定用户 数保存
	public static boolean saveMobileNumberBindUserCount(Context ctx, String user) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Reading through the getter means the current list may come from manifest meta-data when
		// preferences hold nothing, and the appended result is then written to preferences.
		// Example: "a&" plus "b" stores "a&b&". Nothing checks for duplicates, so saving "a" twice
		// gives "a&a&".
		String allusers = getMobileNumberBindUserCount(ctx);
		if (allusers == null)
			allusers = "";
		System.out.println("allusers : " +allusers);
		editor.putString("mobile_bind_users",allusers + user +"&");
		// commit writes synchronously; false means the write did not reach storage.
		flag = editor.commit();
		return flag;
	}

	/**
	 * Returns the raw '&'-terminated user list rather than a number, or null when neither
	 * preferences nor meta-data hold the key.
	 */
	public static String getMobileNumberBindUserCount(Context ctx) {
		String bu = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		bu =  prefs.getString("mobile_bind_users", null);
		if (bu != null)
			return bu;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "mobile_bind_users");
	}

	//手机绑定用户 删除
	public static boolean saveMobileNumberBindUserCut(Context ctx, String user) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		ArrayList<String> list = new ArrayList<>();
		// Same lookup as the append path, so a list that exists only in meta-data is also cut and
		// then saved into preferences.
		String allusers = getMobileNumberBindUserCount(ctx);
		if (allusers == null)
			allusers = "";
		System.out.println("allusers : " +allusers);
		StringBuilder sb = new StringBuilder();
		// contains is a substring test. When it is false, nothing is written and false is
		// returned. When it is true but no entry matches exactly (stored "ab&", user "a"), the
		// unchanged list is rewritten.
		if(allusers.contains(user)){
			// split drops the trailing empty piece left by the final '&', so "a&b&" gives
			// ["a","b"]. Every entry exactly equal to user is dropped, including duplicates:
			// cutting "a" from "a&b&a&" leaves "b&".
			String[] u = allusers.split("&");
			for (int i = 0; i < u.length; i++) {
				if(!(u[i].equals(user))){
					list.add(u[i]);
				}
			}
			// If every entry was removed, sb stays empty and "" is stored; the getter returns that
			// non-null "" rather than falling back to meta-data.
			if(list.size() != 0){
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i));
					sb.append("&");
				}
			}
			editor.putString("mobile_bind_users",sb.toString());
			flag = editor.commit();
		}
		System.out.println("cut = allusers : " +sb.toString());
		return flag;
	}

	/**
	 * Reads the same key and uses the same fallback as getMobileNumberBindUserCount.
	 */
	public static String getMobileNumberBindUserCut(Context ctx) {
		String bu = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		bu =  prefs.getString("mobile_bind_users", null);
		if (bu != null)
			return bu;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "mobile_bind_users");
	}

	//判断是否保存用户信息
	public static boolean isSaveUserMsg( Context ctx, int isu) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored under the key "savepic"; getisSaveUserMsg reads it back.
		editor.putInt("savepic", isu);
		flag = editor.commit();
		return flag;
	}

	public static int getisSaveUserMsg(Context ctx) {
		int spt = 0;
		// 首先从SharedPreferences获取，如果有就直接返回
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// 0 doubles as "not set": a stored 0 cannot be told apart from a missing key and triggers
		// the meta-data lookup, which itself yields 0 when absent.
		spt = prefs.getInt("savepic", 0);
		if (spt != 0)
			return spt;
		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "savepic");
	}

	/**
	 * 获得手机绑定用户
	 */

	public static boolean saveMobileNumberBindUser(Context ctx, String bind_user){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Single value under its own key, separate from the '&'-joined list kept under
		// "mobile_bind_users".
		editor.putString("mobile_number_bind_user", bind_user);
		flag = editor.commit();
		return flag;
	}

	public static String getMobileNumberBindUser(Context ctx) {
		String mb_u = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		mb_u =  prefs.getString("mobile_number_bind_user", null);
		if (mb_u != null)
			return mb_u;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "mobile_number_bind_user");
	}

	/**
	 * 获得手机号
	 */

	public static boolean saveMobileNumber(Context ctx, String mob){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mobile_number", mob);
		flag = editor.commit();
		return flag;
	}

	public static String getMobileNumber(Context ctx) {
		String nb = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		nb =  prefs.getString("mobile_number", null);
		if (nb != null)
			return nb;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "mobile_number");
	}
    /**
     * 保存标识符deviceid
     */
	public static boolean saveUserDeviceId(Context ctx, String DId) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getUserDeviceId; a stored null behaves like a missing key there.
		editor.putString("deviceid", DId);
		flag = editor.commit();
		return flag;
	}
	public static String getUserDeviceId(Context ctx) {
		String dId = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		dId = prefs.getString("deviceid", null);
		if (dId != null)
			return dId;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "deviceid");
	}


    /**
     * 保存标识符sessionid
     */
	public static boolean saveUserSessionId(Context ctx, int SId) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getSessionId, which treats 0 as unset.
		editor.putInt("sessionid", SId);
		flag = editor.commit();
		return flag;
	}
	public static int getSessionId(Context ctx) {
		int sid = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		sid = prefs.getInt("sessionid", 0);
		if (sid != 0)
			return sid;

		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "sessionid");
	}

	public static boolean saveGUser(Context ctx, String guser) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// "guser", "gpwd", "user" and "pwd" are four independent keys; each getter below reads
		// only its own key plus the same-named meta-data entry.
		editor.putString("guser", guser);
		flag = editor.commit();
		return flag;
	}
	public static boolean saveGPassword(Context ctx, String gpwd) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gpwd", gpwd);
		flag = editor.commit();
		return flag;
	}
	public static boolean saveUser(Context ctx, String user) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user", user);
		flag = editor.commit();
		return flag;
	}
	public static boolean savePassword(Context ctx, String pwd) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pwd", pwd);
		flag = editor.commit();
		return flag;
	}
	public static String getGUser(Context ctx) {
		String guser = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		// null here means the key was never saved in this file, so manifest meta-data is consulted
		// next.
		guser = prefs.getString("guser", null);
		if (guser != null)
			return guser;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "guser");
	}
	public static String getGPassword(Context ctx) {
		String gpwd = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		gpwd = prefs.getString("gpwd", null);
		if (gpwd != null)
			return gpwd;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "gpwd");
	}
	public static String getUser(Context ctx) {
		String user = null;
		// 首先从SharedPreferences获取，如果有就直接返回
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		user = prefs.getString("user", null);
		if (user != null)
			return user;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "user");
	}
	public static String getPassword(Context ctx) {
		String pwd = null;
		// 首先从SharedPreferences获取，如果有就直接返回
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		// Same two-step lookup as getUser, under the key "pwd".
		pwd = prefs.getString("pwd", null);
		if (pwd != null)
			return pwd;
		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "pwd");
	}
	protected static String getStringFromXml(Context context,String name) {

		try {
			// Queried again on every call. GET_META_DATA is required, otherwise metaData stays
			// null.
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appinfo != null) {
				Bundle metaData = appinfo.metaData;
				if (metaData != null) {
					// Bundle.getString gives null when the name is missing or its value is not a
					// string.
					return metaData.getString(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Package lookup failure is only printed, and execution falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 登录标识
	 * */
	public static boolean saveLoginIndex(Context ctx, int index) {

		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored under "index"; getLoginIndex treats 0 as unset.
		editor.putInt("index", index);
		flag = editor.commit();
		return flag;
	}

	public static int getLoginIndex(Context ctx) {
		// 首先从SharedPreferences获取，如果有就直接返回
		int index = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		index = prefs.getInt("index", 0);
		if (index != 0)
			return index;
		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "index");
	}
	/**
	 * Integer counterpart of getStringFromXml. It returns 0 when the package lookup fails, the
	 * metaData bundle is absent, or the name is missing or not an int, because Bundle.getInt
	 * defaults to 0.
	 */
	protected static int getIntFromXml(Context context, String name) {

		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appinfo != null) {
				Bundle metaData = appinfo.metaData;
				if (metaData != null) {
					return metaData.getInt(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 保存标识符gameId
	 */
	public static boolean saveGameId(Context ctx, int gId) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getGameId with the same zero-means-unset rule.
		editor.putInt("gameid", gId);
		flag = editor.commit();
		return flag;
	}
	public static int getGameId(Context ctx) {
		int gId = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		gId = prefs.getInt("gameid", 0);
		if (gId != 0)
			return gId;

		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "gameid");
	}

	/**
	 * 保存标识符pkgId
	 */
	public static boolean savePkgId(Context ctx,int pId){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getPkgId; a stored 0 sends that getter to meta-data.
		editor.putInt("pkgid", pId);
		flag = editor.commit();
		return flag;
	}
	public static int getPkgId(Context ctx){
		int pId = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		pId = prefs.getInt("pkgid", 0);
		if (pId != 0)
			return pId;

		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "pkgid");
	}

	/**
	 * 保存标识符ChannelId
	 */
	public static boolean saveChannelId(Context ctx,int ChannelId){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saved under "channelid", while the matching getter is named getChlId.
		editor.putInt("channelid", ChannelId);
		flag = editor.commit();
		return flag;
	}
	public static int getChlId(Context ctx){
		int chlId = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		chlId = prefs.getInt("channelid", 0);
		if (chlId != 0)
			return chlId;
		// Falls back to the "channelid" meta-data entry, 0 if absent.
		return getIntFromXml(ctx, "channelid");
	}

	/**
	 * 保存标识符mode;
	 */
	public static boolean saveMode(Context ctx,int mode){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getMode with the same zero-means-unset rule.
		editor.putInt("mode", mode);
		flag = editor.commit();
		return flag;
	}
	public static int getMode(Context ctx){
		int mode = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		mode = prefs.getInt("mode", 0);
		if (mode != 0)
			return mode;
		return getIntFromXml(ctx, "mode");
	}

	/**
	 * 保存标识符signkey
	 */
	public static boolean saveSignKey(Context ctx,String signkey){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getSignKey, which falls back to the "signkey" meta-data string.
		editor.putString("signkey", signkey);
		flag = editor.commit();
		return flag;
	}
	public static String getSignKey(Context ctx){
		String skey = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		skey = prefs.getString("signkey", null);
		if (skey != null)
			return skey;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "signkey");
	}
	/**
	 * 保存标识符appid
     */
	public static boolean saveAppId(Context ctx,String appid){
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Read back by getAppId under the same "appid" key.
		editor.putString("appid", appid);
		flag = editor.commit();
		return flag;
	}
	public static String getAppId(Context ctx){
		String skey = null;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,Context.MODE_PRIVATE);
		skey = prefs.getString("appid", null);
		if (skey != null)
			return skey;

		// 第二步，从XML信息中获取，获取xml信息
		return getStringFromXml(ctx, "appid");
	}
	/**
	 * 保存打标标识
	 */
	public static boolean saveTolabel(Context ctx, int label) {
		boolean flag = false;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saved under "labelling"; getTolabel uses the same key for the meta-data fallback.
		editor.putInt("labelling", label);
		flag = editor.commit();
		return flag;
	}

	public static int getTolabel(Context ctx) {
		int lab = 0;
		SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		lab = prefs.getInt("labelling", 0);
		if (lab != 0)
			return lab;

		// 第二步，从XML信息中获取，获取xml信息
		return getIntFromXml(ctx, "labelling");
	}


}
