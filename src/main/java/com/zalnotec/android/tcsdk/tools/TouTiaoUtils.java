/*
 * Reports game lifecycle events to the ByteDance AppLog SDK and also posts them to a backend
 * through one shared sync method. rangersAppLogInit must run first: it configures and starts
 * AppLog, then posts an init event. The register and purchase helpers first log their event
 * through GameReportHelper, then post a matching event. Each post attaches the game, channel and
 * device ids read from KSDKMsgUtil, so it reflects whatever was last saved there.
 */
package com.zalnotec.android.tcsdk.tools;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TouTiaoUtils {

    /**
     * 头条上报 初始化
     */
    public static void rangersAppLogInit(Context context, String appid,String channel) {
        InitConfig config = new InitConfig(appid, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);
        AppLog.init(context, config);
        // Init events carry no trade number, so an empty one is passed.
        syncToutiao(context,"init","");
    }
    /**
     * 头条上报 账号注册
     */
    public static void rangersAppLogRegister(Context context,String type){
//自定义注册完成事件
        GameReportHelper.onEventRegister(type, true);
        // The posted event name embeds the type. For example, a type of guest posts
        // register_guest.
        syncToutiao(context,"register_"+type,"");
    }
    /**
     * 头条上报 支付
     */
    public static void rangersAppLogPurchase(Context context, String productCode, String type,String outTradeNo){
//自定义付费成功事件
        GameReportHelper.onEventPurchase("sampleplay",
                "sampleplay", productCode, 1, type, "¥", true, 1);
        syncToutiao(context,"pay",outTradeNo);
    }

    public static void syncToutiao(Context context, String event, String outTradeNo){
        // A TreeMap keeps its keys sorted, so toString() gives a stable form such as
        // {device_brand=..., device_model=..., os_api=..., os_version=...}.
        SortedMap<Object, Object> mobileDetailsJson = new TreeMap<Object, Object>();
        mobileDetailsJson.put("device_brand", SystemUtil.getDeviceBrand());
        mobileDetailsJson.put("device_model", SystemUtil.getSystemModel());
        mobileDetailsJson.put("os_api", SystemUtil.getSystemApi());
        mobileDetailsJson.put("os_version", SystemUtil.getSystemVersion());

        LoggerUtils.i("KLWSDK","sampleplaysdk上报头条事件:event="+event+"  outTradeNo="+outTradeNo);
        // A new Retrofit client is built on every call, using Gson for bodies and RxJava for the
        // call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://sdk.vendor.example").addConverterFactory(GsonConverterFactory.create(new Gson())).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        final KLWSDKApi klwsdkApi = retrofit.create(KLWSDKApi.class);

        // The request runs on the io scheduler and the callbacks on the main thread. This method
        // returns at once, without waiting for the reply.
        klwsdkApi.postSyncTouTiao(event,KSDKMsgUtil.getGameId(context), KSDKMsgUtil.getChlId(context), KSDKMsgUtil.getDeviceId(context), outTradeNo, mobileDetailsJson.toString(),CzUtils.getImei(context,"imei1")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBody baseBody) {

                // Only a 200 code produces a log line. Other codes and errors produce no output
                // and never reach the caller.
                if (baseBody.getCode() == 200) {
                    LoggerUtils.i("KLWSDK","sampleplaysdk上报头条事件成功");
                }
            }
        });
    }
}
