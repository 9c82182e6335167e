/*
 * Runs the SDK's startup sequence as a fullscreen screen whose only visible UI is dialogs. init()
 * shows a progress dialog, checks connectivity, and sends a signed device-registration request. On
 * success, activite() sends a signed activation request, then AlarmService is started and the user
 * is sent to the auto-login or first-login screen. The steps are chained through handler messages:
 * 0 shows the retry dialog, 1 runs activation, 2 picks the login screen. Requests run on RxJava IO
 * threads with callbacks on the main thread, and every step shares initProgressDialog, which later
 * steps dismiss.
 */
package com.zalnotec.android.tcsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.call.KSdkManager;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.ActivateBody;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.sdkalarm.AlarmService;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.tools.SystemUtil;
import com.zalnotec.android.tcsdk.ui.dialog.InitProgressDialog;
import com.zalnotec.android.tcsdk.ui.dialog.KsdkNetMessageDialog;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KsdkInitActivity extends Activity {

    private Context mctx;
    private RelativeLayout layout;
    private InitProgressDialog initProgressDialog = null;
    private Retrofit retrofit;
    private KLWSDKApi klwsdkApi;
    /**
     * Holds the activity set in onCreate, so other classes can reach the running init screen.
     */
    public static KsdkInitActivity instance;

    /**
     * Returns the activity stored by onCreate. If onCreate has not run yet, it builds one with the
     * plain constructor, which has never gone through the activity lifecycle.
     */
    public static KsdkInitActivity getInstance() {
        if (instance == null) {
            instance = new KsdkInitActivity();
        }
        return instance;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initViews starts any request, so getInstance returns this screen while the
        // callbacks are still pending.
        instance = this;
        mctx = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // An empty layout is enough here, since the progress and retry dialogs carry all visible
        // content.
        layout = new RelativeLayout(this);

        setContentView(layout);

        initViews();

    }


    /**
     * The Gson converter parses responses into BaseBody and ActivateBody, and the RxJava adapter
     * makes KLWSDKApi methods return Observables. init() must run after this, because it uses
     * klwsdkApi.
     */
    public void initViews() {

        retrofit = new Retrofit
                .Builder()//创建Retrofit实例
                .baseUrl("http://api.example") //设置基础URL
                .addConverterFactory(GsonConverterFactory.create(new Gson())) //Gson数据转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //添加RxJava
                .build();

        klwsdkApi = retrofit.create(KLWSDKApi.class);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the destroyed window,
        // since finish() is often called while it is visible.
        if (initProgressDialog != null) {
            if (initProgressDialog.isShowing()) {
                initProgressDialog.dismiss();
            }
        }
    }

    /**
     * Returning false without calling super skips the default key handling, so Back is never
     * tracked and cannot close the init screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 自定义网络错误提示弹窗
     */
    public void showNetMessage(final Context context) {
        // Called only from handler case 0, so it runs on the main thread after the offline wait.
        KsdkNetMessageDialog mKsdkNetMessageDialog = new KsdkNetMessageDialog(context, "网络连接失败,是否重试?", "退出", "重试");
        mKsdkNetMessageDialog.show();
    }

    public void init() {
        // The dialog size scales with screen density in integer math, multiplying before dividing.
        // For example, a DPI of 480 gives 600*480/320 = 900 by 540*480/320 = 810.
        initProgressDialog = new InitProgressDialog(mctx,
                600 * CzUtils.getScreenDPI(mctx) / 320,
                540 * CzUtils.getScreenDPI(mctx) / 320);
        initProgressDialog.setAnimation();
        initProgressDialog.show();
        //判断网络是否断开
        if (!CzUtils.isConnect(mctx)) {
            // When offline, it waits three seconds on a plain thread before dismissing and posting
            // message 0. If the sleep is interrupted, no message is sent and the dialog stays up.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        initProgressDialog.dismiss();
                        Message msg = Message.obtain();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // A TreeMap keeps its keys sorted, so the iteration and toString order of the request
            // parameters is the same on every call, whatever the insertion order.
            SortedMap<Object, Object> params = new TreeMap<>();
            params.put("sdkVersion", "1");
            params.put("imei", CzUtils.getImei(mctx,"imei1"));
            params.put("gameId", KSDKMsgUtil.getGameId(mctx));
            params.put("packageId", KSDKMsgUtil.getPkgId(mctx));
            params.put("channelId", KSDKMsgUtil.getChlId(mctx));
            params.put("platformCode", "klwbuy");
            params.put("nonceStr", SignUtils.getUUID());
            params.put("configId", KSDKMsgUtil.getConfigid(mctx));
            params.put("imei_1", CzUtils.getImei(mctx,"imei2"));
            params.put("androidid", CzUtils.getAndroidId(mctx));
            // Device details are sent as the map's toString text, in the form {device_brand=...,
            // device_model=..., os_api=..., os_version=...}, not as JSON.
            SortedMap<Object, Object> mobileDetailsJson = new TreeMap<>();
            mobileDetailsJson.put("device_brand", SystemUtil.getDeviceBrand());
            mobileDetailsJson.put("device_model", SystemUtil.getSystemModel());
            mobileDetailsJson.put("os_api", SystemUtil.getSystemApi());
            mobileDetailsJson.put("os_version", SystemUtil.getSystemVersion());
            params.put("mobileDetails", mobileDetailsJson.toString());
            // The signature is computed over the finished parameter map and the stored key. It
            // must come before moveBase64, which takes both the map and the signature to build the
            // single data string sent to the server.
            String encode = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
            String data = SignUtils.moveBase64(params, encode);
            LoggerUtils.i("KLWSDK", "初始化字符串params=" + params.toString());
            LoggerUtils.i("KLWSDK", "初始化字符串data=" + data);
            klwsdkApi.getInit(data)
                    .subscribeOn(Schedulers.io()) // 指定subscribe()发生在IO线程
                    .observeOn(AndroidSchedulers.mainThread()) // 指定Subscriber的回调发生在主线程
                    .subscribe(new Subscriber<BaseBody>() {

                        @Override
                        public void onCompleted() {
                        }

                        // A request failure exits directly with a toast. Unlike the offline case,
                        // no retry dialog is offered.
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mctx, "请求失败，请检查当前网络！", Toast.LENGTH_SHORT).show();
                            LoggerUtils.i("KLWSDK", "初始化onError:" + e.toString());
                            initProgressDialog.dismiss();
                            finish();//退出初始化
                        }

                        @Override
                        public void onNext(BaseBody baseBody) {
                            LoggerUtils.i("KLWSDK", "初始化成功toString=" + baseBody.toString());
                            if (baseBody != null && (baseBody.getCode() == 200)) {//初始化成功
                                // activite() later reads this ID back through
                                // KSDKMsgUtil.getDeviceId, so it must be saved before message 1 is
                                // posted.
                                KSDKMsgUtil.saveDeviceId(mctx, baseBody.getDeviceId() + "");//保存自己的设备ID
                                KSDKMsgUtil.saveDeviceTime(mctx, baseBody.getDeviceTime());//保存当前的服务器时间
                                if (baseBody.getNewDevice() == 1)//是新设备
                                {
                                    KSDKMsgUtil.saveNewDevice(mctx, true);
                                } else {
                                    KSDKMsgUtil.saveNewDevice(mctx, false);
                                }
                                // Here 0 maps to true, the reverse of newDevice, where 1 maps to
                                // true.
                                if (baseBody.getSyncDevice() == 0)//同步设备
                                {
                                    KSDKMsgUtil.saveIsSyncDevice(mctx, true);
                                } else {
                                    KSDKMsgUtil.saveIsSyncDevice(mctx, false);
                                }
                                KSdkManager.getInstance().teaAgentInit(mctx);
                                // The activation step is handed to the handler rather than called
                                // directly, after the device data has been saved.
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {//初始化失败
                                if (baseBody != null) {
                                    LoggerUtils.i("KLWSDK", "初始化失败msg=" + baseBody.getMessage());
                                    Toast.makeText(mctx, baseBody.getMessage(), Toast.LENGTH_SHORT).show();
                                    initProgressDialog.dismiss();
                                    finish();//退出初始化
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs only from handler case 1, after a successful init. The deviceId saved by init replaces
     * the IMEI and Android ID fields, and the request uses the same sorted-map, sign, then encode
     * order.
     */
    public void activite() {
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("sdkVersion", "1");
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("packageId", KSDKMsgUtil.getPkgId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        String encode = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(params, encode);
        LoggerUtils.e("SSFapitest", "激活接口字符串移动=" + data);
        klwsdkApi.getActivate(data)
                .subscribeOn(Schedulers.io()) // 指定subscribe()发生在IO线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定Subscriber的回调发生在主线程
                .subscribe(new Subscriber<ActivateBody>() {

                    @Override
                    public void onCompleted() {
                    }

                    // The Toast still uses mctx after finish(), which works because finish only
                    // schedules destruction.
                    @Override
                    public void onError(Throwable e) {
                        LoggerUtils.i("KLWSDK", "激活onError:" + e.toString());
                        initProgressDialog.dismiss();
                        finish();//退出初始化
                        Toast.makeText(mctx, "请求失败，请检查当前网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ActivateBody baseBody) {
                        // The progress dialog stays up through both requests and is dismissed only
                        // here or on a failure path, so message 2 runs with it already closed.
                        if (baseBody != null && baseBody.getCode() == 200) {
                            LoggerUtils.i("KLWSDK", "SDK激活成功=" + baseBody.toString());
                            initProgressDialog.dismiss();
                            Message msg = Message.obtain();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            if (baseBody != null) {
                                LoggerUtils.i("KLWSDK", "SDK激活失败getMessage=" + baseBody.getMessage());
                                Toast.makeText(mctx, baseBody.getMessage(), Toast.LENGTH_SHORT).show();
                                initProgressDialog.dismiss();
                                finish();//退出初始化
                            }
                        }
                    }
                });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, which is the main thread. Every message in this file, including the one posted by
     * the background sleep thread, is therefore handled on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://网络错误提示重试弹窗
                    showNetMessage(mctx);
                    break;
                case 1://激活
                    activite();
                    break;
                case 2://登录
                    LoggerUtils.i("KLWSDK", "-----sdkalarm开启-----");
                    // The alarm service is started before leaving, whichever login screen follows.
                    startService(new Intent(mctx, AlarmService.class));
                    LoggerUtils.e("ssftest", "userlogin".equals(KSDKMsgUtil.getLoginState(mctx)) + "");
                    // Only the exact state "userlogin" opens the auto-login screen. A null or any
                    // other value goes to first login. Both branches call finish so this screen
                    // does not stay in the back stack.
                    if (KSDKMsgUtil.getLoginState(mctx) != null && KSDKMsgUtil.getLoginState(mctx).equals("userlogin")) {
                        Intent mIntent = new Intent(mctx, KsdkAutoLoginActivity.class);
                        startActivity(mIntent);
                        KsdkInitActivity.this.finish();
                    } else {
                        Intent mIntent = new Intent(mctx, KsdkFirstLoginActivity.class);
                        startActivity(mIntent);
                        KsdkInitActivity.this.finish();
                    }
                    break;
            }
        }
    };
}
