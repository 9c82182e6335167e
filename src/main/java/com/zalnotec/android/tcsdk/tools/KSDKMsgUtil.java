/*
 * Keeps SDK session, account, payment and device values as separate entries in one private
 * SharedPreferences file, with a save/get pair for each value. Every method reopens the file named
 * by USERFILE from the given Context, so all pairs share one store and any Context of the app sees
 * the same data. Savers write with commit(), which blocks until the write finishes and returns
 * whether it succeeded. String getters hand back the empty string instead of null when a key is
 * absent, and int and boolean getters return a fixed default. No call order is required, but a
 * getter only sees what an earlier saver committed.
 */
package com.zalnotec.android.tcsdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * Holds only static helpers, so callers never need an instance. Each call looks the store up again
 * rather than caching a SharedPreferences reference.
 */
public class KSDKMsgUtil {
    /**
     * Name of the preferences file used by every method below. Renaming it leaves all previously
     * saved values behind in the old file, where no getter reads them.
     */
    public static final String USERFILE = "ysdkusermsg";

    /**
     * Passing null to putString removes the key rather than storing null, so getGameId then
     * returns the empty string. A false return means the commit failed and the old value may still
     * be in place.
     */
    public static boolean saveGameId(Context context, String gId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key strings are the stored identity of each value. A saver and its getter must spell the
        // key identically, and changing a key orphans the data saved by earlier runs.
        editor.putString("ksdkgameid", gId);
        return editor.commit();
    }

    public static String getGameId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // The lookup already defaults to the empty string, so the null check that follows is only
        // a second guard.
        String gId = sharedPreferences.getString("ksdkgameid", "");
        return gId != null ? gId : "";
    }

    /**
     * Same synchronous write pattern as saveGameId, for the package id entry.
     */
    public static boolean savePkgId(Context context, String pId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkpkgid", pId);
        return editor.commit();
    }

    public static String getPkgId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // A missing entry yields the empty default, so this getter never returns null.
        String pId = sharedPreferences.getString("ksdkpkgid", "");
        return pId != null ? pId : "";
    }

    /**
     * The channel id saved here is what TouTiaoUtils.syncToutiao sends, through getChlId, with
     * every event it posts.
     */
    public static boolean saveChannelId(Context context, String ChannelId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkchannelid", ChannelId);
        return editor.commit();
    }

    /**
     * Returns the saved channel id. When nothing was saved, the lookup default is returned.
     */
    public static String getChlId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String chlId = sharedPreferences.getString("ksdkchannelid", "");
        return chlId != "" ? chlId : "";
    }

    public static boolean saveConfigId(Context context, String configId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkconfigid", configId);
        return editor.commit();
    }

    public static String getConfigid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Reads with a null default and then maps absence to the empty string. Callers can
        // therefore test for the empty string without a separate null check.
        String configId = sharedPreferences.getString("ksdkconfigid", null);
        return configId != null ? configId : "";
    }

    /**
     * Login state is kept as free text, and getLoginState returns exactly the string saved here.
     */
    public static boolean saveLoginState(Context context, String sdkloginstate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sdkloginstate", sdkloginstate);
        return editor.commit();
    }

    public static String getLoginState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String sdkloginstate = sharedPreferences.getString("sdkloginstate", null);
        return sdkloginstate != null ? sdkloginstate : "";
    }

    /**
     * The user name and the account name are two separate entries. Saving one leaves the other
     * unchanged.
     */
    public static boolean saveUserName(Context context, String sdkUserName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sdkUserName", sdkUserName);
        return editor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String sdkUserName = sharedPreferences.getString("sdkUserName", null);
        return sdkUserName != null ? sdkUserName : "";
    }

    public static boolean saveAccountName(Context context, String accountName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sdkAccountName", accountName);
        return editor.commit();
    }

    public static String getAccountName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String accountName = sharedPreferences.getString("sdkAccountName", null);
        return accountName != null ? accountName : "";
    }

    public static boolean savePassword(Context context, String sdkPassword) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sdkPassword", sdkPassword);
        return editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String sdkPassword = sharedPreferences.getString("sdkPassword", null);
        return sdkPassword != null ? sdkPassword : "";
    }

    /**
     * The parameter is stored under the ksdkkey entry, which is the entry getKey reads back.
     */
    public static boolean saveKey(Context context, String ysdkkey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkkey", ysdkkey);
        return editor.commit();
    }

    public static String getKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String ysdkkey = sharedPreferences.getString("ksdkkey", null);
        return ysdkkey != null ? ysdkkey : "";
    }

    /**
     * The device id saved here is also read by TouTiaoUtils.syncToutiao and sent with each
     * reported event.
     */
    public static boolean saveDeviceId(Context context, String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkdeviceId", deviceId);
        return editor.commit();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("ksdkdeviceId", null);
        return deviceId != null ? deviceId : "";
    }

    public static boolean saveImei(Context context, String imei) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkimei", imei);
        return editor.commit();
    }

    public static String getImei(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String imei = sharedPreferences.getString("ksdkimei", null);
        return imei != null ? imei : "";
    }

    /**
     * Each key is always read with the same type it is written with. Reading an int entry such as
     * this one through getString would throw ClassCastException. This key starts with an
     * upper-case K, and keys are case-sensitive.
     */
    public static boolean saveNotice(Context context, int notice) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Ksdknotice", notice);
        return editor.commit();
    }

    public static int getNotice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return sharedPreferences.getInt("Ksdknotice", 0);
    }

    public static boolean saveSuspend(Context context, int suspend) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ksdkSuspend", suspend);
        return editor.commit();
    }

    public static int getSuspend(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Defaults to 1, not 0. A fresh install therefore reads 1 here until saveSuspend writes
        // another value.
        int suspend = sharedPreferences.getInt("ksdkSuspend", 1);
        return suspend;
    }

    public static boolean saveUserId(Context context, String userid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkuserId", userid);
        return editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String userid = sharedPreferences.getString("ksdkuserId", null);
        return userid != null ? userid : "";
    }

    public static boolean saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkToken", token);
        return editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String token = sharedPreferences.getString("ksdkToken", null);
        return token != null ? token : "";
    }

    public static boolean saveMobile(Context context, String mobile) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkMobile", mobile);
        return editor.commit();
    }

    public static String getMobile(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String mobile = sharedPreferences.getString("ksdkMobile", null);
        return mobile != null ? mobile : "";
    }

    public static boolean savePayStatus(Context context, int payStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ksdkpayStatus", payStatus);
        return editor.commit();
    }

    /**
     * Returns 0 when no pay status has been saved.
     */
    public static int getPayStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        int payStatus = sharedPreferences.getInt("ksdkpayStatus", 0);
        return payStatus;
    }

    public static boolean saveIdno(Context context, String idno) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkIdno", idno);
        return editor.commit();
    }

    public static String getIdno(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String idno = sharedPreferences.getString("ksdkIdno", null);
        return idno != null ? idno : "";
    }

    public static boolean saveRealname(Context context, String realname) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkRealname", realname);
        return editor.commit();
    }

    public static String getRealname(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String realname = sharedPreferences.getString("ksdkRealname", null);
        return realname != null ? realname : "";
    }

    /**
     * Stored as an int entry, separate from the string held by saveRegMessage.
     */
    public static boolean saveRegStatus(Context context, int regStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ksdkRegStatus", regStatus);
        return editor.commit();
    }

    public static int getRegStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Defaults to 1, like getSuspend and getAdsSyncStatus. Callers comparing against 0 will
        // see 1 until a value is saved.
        return sharedPreferences.getInt("ksdkRegStatus", 1);
    }

    public static boolean saveRegMessage(Context context, String regMessage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkRegMessage", regMessage);
        return editor.commit();
    }

    public static String getRegMessage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String regMessage = sharedPreferences.getString("ksdkRegMessage", null);
        return regMessage != null ? regMessage : "";
    }

    public static boolean saveAdsSyncStatus(Context context, int adsSyncStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ksdkadsSyncStatus", adsSyncStatus);
        return editor.commit();
    }

    public static int getAdsSyncStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Returns 1 when the entry has never been written.
        return sharedPreferences.getInt("ksdkadsSyncStatus", 1);
    }

    /**
     * Held as an int, so the caller must fit the value into the 32-bit signed range before saving.
     * Larger values would already have wrapped when cast to int.
     */
    public static boolean saveDeviceTime(Context context, int deviceTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ksdkdeviceTime", deviceTime);
        return editor.commit();
    }

    public static int getDeviceTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Returns 0 when no device time has been saved.
        return sharedPreferences.getInt("ksdkdeviceTime", 0);
    }

    public static boolean saveOAID(Context context, String oaid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ksdkOaid", oaid);
        return editor.commit();
    }

    public static String getOAID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String oaid = sharedPreferences.getString("ksdkOaid", null);
        return oaid != null ? oaid : "";
    }

    /**
     * Boolean entries have no ksdk prefix in their keys. They still live in the same USERFILE
     * store as the other values.
     */
    public static boolean saveNewDevice(Context context, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("newDevice", b);
        return editor.commit();
    }

    public static boolean getNewDevice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Returns false when the flag has never been saved, so a fresh install reads false here.
        return sharedPreferences.getBoolean("newDevice", false);
    }

    public static boolean saveIsPayAndNo(Context context, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPayAndNo", b);
        return editor.commit();
    }

    public static boolean getIsPayAndNo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Defaults to false, the same as the other boolean flags.
        return sharedPreferences.getBoolean("isPayAndNo", false);
    }

    public static boolean saveIsSyncDevice(Context context, boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isSyncDevice", b);
        return editor.commit();
    }

    public static boolean getIsSyncDevice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        // Returns false until saveIsSyncDevice has stored true.
        return sharedPreferences.getBoolean("isSyncDevice", false);
    }

    /**
     * Only one trade number is kept. Each save replaces the previous one.
     */
    public static boolean saveOutTradeNo(Context context, String outTradeNo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("outTradeNo", outTradeNo);
        return editor.commit();
    }

    public static String getOutTradeNo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USERFILE, MODE_PRIVATE);
        String outTradeNo = sharedPreferences.getString("outTradeNo", null);
        // Returns the last saved trade number, or the empty string when none exists.
        return outTradeNo != null ? outTradeNo : "";
    }


}
