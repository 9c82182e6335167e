/*
 * Stores SDK user and configuration values in one private SharedPreferences file, as save/get
 * pairs that each use a fixed key. Every save writes one key and commits it synchronously, and
 * returns whether the write succeeded. Every getter except isFristRun reads the preference first.
 * When it finds the "unset" marker (null for strings, 0 for ints), it falls back to the manifest
 * meta-data entry of the same name through getStringFromXml or getIntFromXml. A saved value
 * therefore overrides the manifest. Saving null or 0 can't override it, because that reads as
 * unset. saveFlag/getFlag and saveTolabel/getTolabel share one key.
 */
package com.zalnotec.android.tcsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

@SuppressWarnings("unused")
public class MsgUtil {
	/**
	 * Every method opens this one file in MODE_PRIVATE, so all keys below share a namespace and
	 * must not collide unless sharing is intended.
	 */
	public static final String USERFILE = "usermsg";

	// 标签数据信息保存或获取
	public static boolean saveFlag(Context ctx, int result){
		// Writes the "labelling" key, the same one saveTolabel writes, so getFlag and getTolabel
		// return whatever either save stored last.
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putInt("labelling", result);
		// commit writes to disk before returning and reports success; apply would return nothing.
		return editor.commit();
	}

	public static int getFlag(Context ctx){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int lab = userpre.getInt("labelling", 0);
		// Example: a stored 0 and a missing key look the same here, so both fall through to the
		// manifest "labelling" entry, and to 0 if the manifest has none.
		if(lab != 0){
			return lab;
		}else{
			return getIntFromXml(ctx, "labelling");
		}
	}


	// 安装后是否第一次运行
	public static boolean isFristRun(Context ctx){
		SharedPreferences sharedPreferences= ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// A missing key reads as true, so only the very first call in an install, or after app
		// data is cleared, sees true.
		boolean isFirstRun=sharedPreferences.getBoolean("isFirstRun",true);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The first call stores false and returns true; every later call returns false without
		// writing.
		if(isFirstRun==true){
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			return true;
		}else{
			return false;
		}
	}

	// 获取登录后的用户名信息
	public static boolean saveAccountUsername(Context ctx, String account_username) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("account_username", account_username);
		return editor.commit();
	}

	public static String getAccountUsername(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// null marks a missing key; a stored empty string counts as present and is returned
		// without the manifest fallback.
		String account_username = userpre.getString("account_username", null);
		if (account_username != null) {
			return account_username;
		} else {
			// Falls back to meta-data named "account_username", which is null if the manifest has
			// no such entry.
			return getStringFromXml(ctx, "account_username");
		}
	}

	// 获取登录密码信息
	public static boolean saveAccountPassword(Context ctx, String account_password) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Stores the value exactly as passed; getAccountPassword returns it the same way.
		editor.putString("account_password", account_password);
		return editor.commit();
	}

	public static String getAccountPassword(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String account_password =userpre.getString("account_password", null);
		if (account_password != null) {
			return account_password;
		} else {
			return getStringFromXml(ctx, "account_password");
		}
	}

	// 获取用户platformCode平台编码信息
	public static boolean savePlatformCode(Context ctx, String platformCode) {

		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("platformCode", platformCode);
		return editor.commit();
	}

	public static String getPlatformCode(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String platformCode = userpre.getString("platformCode", null);
		if (platformCode != null) {
			return platformCode;
		} else {
			// With no saved code, the manifest "platformCode" entry is used, so a build can ship a
			// default that a later save replaces.
			return getStringFromXml(ctx, "platformCode");
		}
	}

	// 获取用户trackingkey登录唯一标识后的信息
	public static boolean saveTrackingKey(Context ctx, String trackingkey) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("trackingkey", trackingkey);
		return editor.commit();
	}

	public static String getTrackingKey(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String trackingkey = userpre.getString("trackingkey", null);
		if (trackingkey != null) {
			return trackingkey;
		} else {
			return getStringFromXml(ctx, "trackingkey");
		}
	}

	// 保存个人信息是否完善
	public static boolean isSaveUserMsg(Context ctx, int isu) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Stores under key "savepic", the key getisSaveUserMsg reads.
		editor.putInt("savepic", isu);
		return editor.commit();
	}

	public static int getisSaveUserMsg(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int spt = userpre.getInt("savepic", 0);
		// Only a non-zero stored value wins; storing 0 makes the manifest "savepic" entry apply
		// again.
		if (spt != 0) {
			return spt;
		} else {
			return getIntFromXml(ctx, "savepic");
		}
	}

	// 保存的是否已经绑定的用户信息
	public static boolean saveMobileNumberBindUser(Context ctx, String bind_user) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("mobile_number_bind_user", bind_user);
		return editor.commit();
	}

	public static String getMobileNumberBindUser(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// Key "mobile_number_bind_user" is separate from "mobile_number", so the two values are
		// saved and read independently.
		String mb_u = userpre.getString("mobile_number_bind_user", null);
		if (mb_u != null) {
			return mb_u;
		} else {
			return getStringFromXml(ctx, "mobile_number_bind_user");
		}
	}

	// 获取手机号码信息
	public static boolean saveMobileNumber(Context ctx, String mob) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("mobile_number", mob);
		return editor.commit();
	}

	public static String getMobileNumber(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String nb = userpre.getString("mobile_number", null);
		if (nb != null) {
			return nb;
		} else {
			return getStringFromXml(ctx, "mobile_number");
		}
	}

	// 保存设备的唯一标识码信息
	public static boolean saveUserDeviceId(Context ctx, String DId) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("deviceid", DId);
		return editor.commit();
	}

	public static String getUserDeviceId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// Key "deviceid" holds the saved value; with none saved, the manifest "deviceid" entry, or
		// null, is returned.
		String dId = userpre.getString("deviceid", null);
		if (dId != null) {
			return dId;
		} else {
			return getStringFromXml(ctx, "deviceid");
		}
	}

	// 设置登录过期与否 session id
	public static boolean saveUserSessionId(Context ctx, int SId) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Because 0 means unset on read, saving 0 here can't clear a non-zero manifest
		// "sessionid".
		editor.putInt("sessionid", SId);
		return editor.commit();
	}

	public static int getSessionId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int sid = userpre.getInt("sessionid", 0);
		if (sid != 0) {
			return sid;
		} else {
			return getIntFromXml(ctx, "sessionid");
		}
	}

	// 保存配置文件中的用户名以及密码
	public static boolean saveGUser(Context ctx, String guser) {
		// "guser" and "gpwd" are kept apart from "user" and "pwd", so the getGUser/getGPassword
		// pair and the getUser/getPassword pair never overwrite each other.
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("guser", guser);
		return editor.commit();
	}

	public static boolean saveGPassword(Context ctx, String gpwd) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("gpwd", gpwd);
		return editor.commit();
	}

	// 保存下来的用户名以及密码
	public static boolean saveUser(Context ctx, String user) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("user", user);
		return editor.commit();
	}

	public static boolean savePassword(Context ctx, String pwd) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("pwd", pwd);
		return editor.commit();
	}

	public static String getGUser(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String guser = userpre.getString("guser", null);
		if (guser != null) {
			return guser;
		} else {
			return getStringFromXml(ctx, "guser");
		}
	}

	public static String getGPassword(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String gpwd = userpre.getString("gpwd", null);
		if (gpwd != null) {
			return gpwd;
		} else {
			return getStringFromXml(ctx, "gpwd");
		}
	}

	// 获取用户名以及密码
	public static String getUser(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String user = userpre.getString("user", null);
		if (user != null) {
			return user;
		} else {
			return getStringFromXml(ctx, "user");
		}
	}

	public static String getPassword(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String pwd = userpre.getString("pwd", null);
		if (pwd != null) {
			return pwd;
		} else {
			// The password falls back to manifest meta-data "pwd" when none is saved.
			return getStringFromXml(ctx, "pwd");
		}
	}

	/**
	 * Shared string fallback for every String getter: null if the package can't be found, the app
	 * has no meta-data, or the entry is missing or not a string.
	 */
	protected static String getStringFromXml(Context context, String name) {
		String content = null;
		try {
			// GET_META_DATA is required; without it ApplicationInfo.metaData stays null and every
			// lookup would return null.
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if(appinfo != null){
				Bundle metaData = appinfo.metaData;
				if(metaData != null){
					content = metaData.getString(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is only printed, and content stays null, so callers see the same
			// result as a missing entry.
			e.printStackTrace();
		}

		return content;
	}

	// 登录索引保存或获取
	public static boolean saveLoginIndex(Context ctx, int index) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putInt("index", index);
		return editor.commit();
	}

	public static int getLoginIndex(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int index = userpre.getInt("index", 0);
		// Like every int getter, a saved 0 is treated as absent and replaced by the manifest
		// "index" value.
		if (index != 0) {
			return index;
		} else {
			return getIntFromXml(ctx, "index");
		}
	}

	/**
	 * Shared int fallback: Bundle.getInt yields 0 when the entry is missing or holds a non-integer
	 * value, so a non-numeric manifest value also gives 0.
	 */
	protected static int getIntFromXml(Context context, String name) {
		int content = 0;
		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if(appinfo != null){
				Bundle metaData = appinfo.metaData;
				if(metaData != null){
					// Manifest values that are plain numbers are stored as integers, so they are
					// found here, while a string entry is not.
					content = metaData.getInt(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return content;
	}

	public static boolean saveGameId(Context ctx, int gId) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Key "gameid" is lower case; getGameId reads the same key.
		editor.putInt("gameid", gId);
		return editor.commit();
	}

	public static int getGameId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int gId = userpre.getInt("gameid", 0);
		if (gId != 0) {
			return gId;
		} else {
			return getIntFromXml(ctx, "gameid");
		}
	}

	public static boolean savePkgId(Context ctx, int pId) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// getPkgId reads "pkgid" the same way: the stored value if non-zero, else the manifest
		// value, else 0.
		editor.putInt("pkgid", pId);
		return editor.commit();
	}

	public static int getPkgId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int pId = userpre.getInt("pkgid", 0);
		if (pId != 0) {
			return pId;
		} else {
			return getIntFromXml(ctx, "pkgid");
		}
	}

	public static boolean saveChannelId(Context ctx, int ChannelId) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Stored as "channelid", the key getChlId reads.
		editor.putInt("channelid", ChannelId);
		return editor.commit();
	}

	public static int getChlId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int chlId = userpre.getInt("channelid", 0);
		if (chlId != 0) {
			return chlId;
		} else {
			return getIntFromXml(ctx, "channelid");
		}
	}

	// mode模式保存
	public static boolean saveMode(Context ctx, int mode) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Key "mode" follows the same non-zero-or-manifest rule on read.
		editor.putInt("mode", mode);
		return editor.commit();
	}

	public static int getMode(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int mode = userpre.getInt("mode", 0);
		if (mode != 0) {
			return mode;
		} else {
			return getIntFromXml(ctx, "mode");
		}
	}

	public static boolean saveSignKey(Context ctx, String signkey) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Key "signkey"; getSignKey returns it, or the manifest "signkey" entry when nothing is
		// saved.
		editor.putString("signkey", signkey);
		return editor.commit();
	}

	public static String getSignKey(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String skey = userpre.getString("signkey", null);
		if (skey != null) {
			return skey;
		} else {
			return getStringFromXml(ctx, "signkey");
		}
	}

	public static boolean saveAppId(Context ctx, String appid) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putString("appid", appid);
		return editor.commit();
	}

	public static String getAppId(Context ctx) {
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// The local is named skey, but it reads the "appid" key.
		String skey = userpre.getString("appid", null);
		if (skey != null) {
			return skey;
		} else {
			return getStringFromXml(ctx, "appid");
		}
	}

	// 标签信息保存或获取
	public static boolean saveTolabel(Context ctx, int label){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Same "labelling" key as saveFlag; this pair and saveFlag/getFlag read and write one
		// stored value.
		editor.putInt("labelling", label);
		return editor.commit();
	}

	public static int getTolabel(Context ctx)
	{
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int lab = userpre.getInt("labelling", 0);
		if(lab != 0){
			return lab;
		}else{
			return getIntFromXml(ctx, "labelling");
		}
	}
	
	
	// 用户注册标签信息保存或者获取
	public static boolean saveToRegisterlabel(Context ctx, int label){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Key "registerlabelling" is distinct from "labelling" and "protocollabelling", so the
		// three labels don't overwrite each other.
		editor.putInt("registerlabelling", label);
		return editor.commit();
				
	}
	
	public static int getToRegisterlabel(Context ctx){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		int rlab = userpre.getInt("registerlabelling", 0);
		if(rlab != 0){
			return rlab;
		}else {
			return getIntFromXml(ctx, "registerlabelling");
		}
	}
	
	
	
	// 用户协议标签保存或获取
	public static boolean saveToProtocollabel(Context ctx, int label){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		editor.putInt("protocollabelling", label);
		return editor.commit();
		
	}
	
	public static int getToProtocollabel(Context ctx){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		// A stored 0 falls back to the manifest "protocollabelling" entry, then to 0.
		int prolab = userpre.getInt("protocollabelling", 0);
		if(prolab != 0){
			return prolab;
		}else {
			return getIntFromXml(ctx, "protocollabelling");
		}
	}
	
	// imei信息获取或保存
	public static boolean saveImei(Context ctx, String imei){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userpre.edit();
		// Stored under "imei"; getImei reads this key first, then the manifest "imei" entry.
		editor.putString("imei", imei);
		return editor.commit();		
	}
	
	public static String getImei(Context ctx){
		SharedPreferences userpre = ctx.getSharedPreferences(USERFILE,
				Context.MODE_PRIVATE);
		String imei = userpre.getString("imei", null);
		if(imei != null){
			return imei;
		}else {
			// Returns null when neither a saved value nor a manifest entry named "imei" exists.
			return getStringFromXml(ctx, "imei");
		}
	}

}
