/*
 * Runs a self-rearming 30-second loop. Each start of the service spawns a thread that checks three
 * stored flags and, when all are true, posts a signed ad/sync/toutiao request. It then sets a
 * wakeup alarm whose broadcast reaches AlarmReceive, which starts the service again. A response
 * with code 200 logs a purchase through TouTiaoUtils, clears the pay-not-reported flag and cancels
 * the pending alarm, so the loop stops. alarmManager and pIntent are written in onStartCommand and
 * read in the response callback.
 */
package com.zalnotec.android.tcsdk.sdkalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.tools.TouTiaoUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmService extends Service {
    // 30秒的间隔
    static final int ALARM_INTERVAL_MILLIS = 30000;
    // PendingIntent的请求码
    static final int PENDING_REQUEST = 0;
    private AlarmManager alarmManager;
    private PendingIntent pIntent;

    public AlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 子线程中干活
        new Thread(new Runnable() {
            // onStartCommand runs on the main thread, so the flag reads and request setup move to
            // a worker thread.
            @Override
            public void run() {
                // 打印日志
                LoggerUtils.e("KLWSDK", "sdkalarm循环执行了------>" + System
                        .currentTimeMillis());
                //当天新设备&&支付未上报&&设备待同步
                if (KSDKMsgUtil.getNewDevice(AlarmService.this) && KSDKMsgUtil.getIsPayAndNo
                        (AlarmService.this) && KSDKMsgUtil.getIsSyncDevice(AlarmService
                        .this)) {
                    LoggerUtils.i("KLWSDK", "当天设备&历史未上报&支付未上报，开始请求");
                    syncOnline();
                }
            }
        }).start();
        // 获取AlarmManager系统服务
        alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        // 设置一个闹钟，30秒后再次启动服务
        long triggerAtTime = SystemClock.elapsedRealtime() + ALARM_INTERVAL_MILLIS;
        // 定义好闹钟触发的广播
        Intent i = new Intent(this, AlarmReceive.class);
        // Request code 0 with an equal Intent and flags 0 yields a matching PendingIntent each
        // time. Each set therefore replaces the earlier alarm instead of adding one, and the
        // cancel in the callback removes whichever is pending. Example: started at elapsed time
        // 100000 ms, the next broadcast fires at 130000 ms.
        pIntent = PendingIntent.getBroadcast(this, PENDING_REQUEST, i, 0);
        // 使用AlarmManger.ELAPSED_REALTIME_WAKEUP意味着，
        // 在手机锁屏并且CPU休眠时，闹钟仍然可以如期执行
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, pIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 请求头条
     */
    private void syncOnline() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.sample-game.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))   //添加自动json转bean
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())       //添加RxJava回调适配
                .build();
        KLWSDKApi klwsdkApi = retrofit.create(KLWSDKApi.class);


        // The TreeMap sorts keys as channelId, deviceId, gameId for signing. These must be the
        // same three values sent as query parameters, or the sign will not match them.
        SortedMap<Object, Object> p = new TreeMap<>();
        p.put("gameId", KSDKMsgUtil.getGameId(this));
        p.put("channelId", KSDKMsgUtil.getChlId(this));
        p.put("deviceId", KSDKMsgUtil.getDeviceId(this));


        Observable<BaseBody> postTouTiao = klwsdkApi.postTouTiao(KSDKMsgUtil.getGameId(this),
                KSDKMsgUtil.getChlId(this),
                KSDKMsgUtil.getDeviceId(this),
                SignUtils.signForInspiry(p, KSDKMsgUtil.getKey(this)));

        //回调
        postTouTiao
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped and the flags stay unchanged, so the request is tried
                    // again on the next alarm tick.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        LoggerUtils.i("KLWSDK", "ad/sync/toutiao.toString=" + baseBody.toString());
                        // Only code 200 ends the loop. Any other code leaves the flags set, so the
                        // next tick sends again.
                        if (baseBody.getCode() == 200) {
                            TouTiaoUtils.rangersAppLogPurchase(AlarmService.this,
                                    "sync",
                                    "sync",
                                    KSDKMsgUtil.getOutTradeNo(AlarmService.this));
                            // Clearing this flag makes the check in onStartCommand fail from now
                            // on, so later ticks do not resend.
                            KSDKMsgUtil.saveIsPayAndNo(AlarmService.this, false);
                            alarmManager.cancel(pIntent);
                        }
                    }
                });
    }

}
