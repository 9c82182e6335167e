/*
 * Shows a scaled progress dialog while it asks the payment server to prepare an order, then either
 * hands the order on or gives up. initData copies the order details from the launching Intent into
 * fields and calls payInit. payInit builds a key-sorted parameter map, signs it and packs it into
 * one string. It sends that string through the KLWSDKApi client built in initViews. A reply with
 * code 200 is forwarded, together with the fields, to KsdkPTPrepareActivity; any other reply or an
 * error shows a toast and closes the activity, and onDestroy cancels a request that is still
 * running.
 */
package com.zalnotec.android.tcsdk.uipay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.ui.dialog.InitProgressDialog;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付初始化界面，用于显示正在请求服务器界面
 */
public class KsdkPayInitActivity extends SdkBaseActivity {
    /**
     * Set as a side effect of getLayoutId; payInit, the dialog and every KSDKMsgUtil lookup depend
     * on it being assigned before initData runs.
     */
    private Context mctx;
    /**
     * Read from the Intent in initData and passed unchanged into the next screen's Bundle; only
     * productName is also sent to the server.
     */
    private String productName,serverId,serverName,cpOrderId,roleId,roleName,roleLevel,notifyUrl,extendParams;
    /**
     * Boxed; it is 0.00 when the Intent has no productPrice extra, and it is unboxed again when
     * put into the Bundle.
     */
    private Double productPrice;
    private KLWSDKApi klwsdkApi;
    private Retrofit retrofit;
    private int roleCreateTime;
    /**
     * Created fresh by each payInit call; onDestroy dismisses it only while it is showing, to
     * avoid leaving a window attached to a destroyed activity.
     */
    private InitProgressDialog initProgressDialog = null;
    /**
     * Held so onDestroy can unsubscribe, which stops onNext or onError from running after the
     * activity is gone.
     */
    private Subscription subscription;

    @Override
    public int getLayoutId() {
        mctx = this;
        // Looks up the layout by name at run time in the package CzUtils reports; getIdentifier
        // yields 0 if no such layout exists.
        return getResources().getIdentifier("activity_ksdk_pay_init", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // The Gson converter turns the response into PTPrepareBody, and the RxJava adapter lets
        // getPTPrepare return an observable that payInit subscribes to.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://sdk.payservice.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        productName = intent.getStringExtra("productName");
        productPrice = intent.getDoubleExtra("productPrice",0.00);
        serverId = intent.getStringExtra("serverId");
        serverName = intent.getStringExtra("serverName");
        cpOrderId = intent.getStringExtra("cpOrderId");
        roleId = intent.getStringExtra("roleId");
        roleName = intent.getStringExtra("roleName");
        roleLevel = intent.getStringExtra("roleLevel");
        notifyUrl = intent.getStringExtra("notifyUrl");
        extendParams = intent.getStringExtra("extendParams");
        roleCreateTime = intent.getIntExtra("roleCreateTime",0);

        // Runs after every field is filled, because onNext copies these fields into the Bundle for
        // the next screen.
        payInit();
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request and closes the dialog so no callback or dialog outlives the
        // activity.
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if(initProgressDialog != null && initProgressDialog.isShowing()){
            initProgressDialog.dismiss();
        }
    }

    public void payInit(){
        // Size scales linearly from a 320 DPI baseline; at DPI 480 the dialog is 600*480/320 = 900
        // wide and 540*480/320 = 810 high.
        initProgressDialog = new InitProgressDialog(mctx, (600*CzUtils.getScreenDPI(mctx))/320,(540*CzUtils.getScreenDPI(mctx))/320);
        initProgressDialog.setAnimation();
        initProgressDialog.show();
        // TreeMap keeps the String keys in natural (alphabetical) order, so the signing step sees
        // the same order every time; values mix String, Integer and Double.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("deviceType", 2);
        parameters.put("gameId",KSDKMsgUtil.getGameId(mctx));
        parameters.put("channelId",KSDKMsgUtil.getChlId(mctx));
        parameters.put("platformCode","klwbuy");
        // A new nonce on each call makes every signed request string differ, even for the same
        // order.
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId",KSDKMsgUtil.getUserId(mctx));
        parameters.put("productName",productName);
        parameters.put("productPrice",productPrice);
        // The signature is computed over the finished map, so any parameter added after this line
        // would not be covered by it.
        String sign = SignUtils.signForInspiry(parameters,KSDKMsgUtil.getKey(mctx));
        // The whole request travels as this single string; the individual fields are not sent
        // separately.
        String moveString = SignUtils.moveBase64(parameters,sign);
        LoggerUtils.e("SSFapitest","payInit字符串移动="+moveString);
        subscription = klwsdkApi.getPTPrepare(moveString)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Subscriber<PTPrepareBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The user sees a generic network message whatever the cause; the real
                        // error goes only to the log.
                        showToast("请求失败，请检查当前网络！");
                        LoggerUtils.i("KLWSDK", "预支付接口onError:" + e.toString());
                        initProgressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNext(PTPrepareBody ptPrepareBody) {
                        if (ptPrepareBody!=null && ptPrepareBody.getCode() == 200){
                                Bundle bundle = new Bundle();
                                // The whole server reply goes along with the order fields, so the
                                // next screen does not repeat this request.
                                bundle.putSerializable("ptPrepareBody",ptPrepareBody);
                                bundle.putString("serverId",serverId);
                                bundle.putString("serverName",serverName);
                                bundle.putString("productName",productName);
                                bundle.putDouble("productPrice",productPrice);
                                bundle.putString("cpOrderId",cpOrderId);
                                bundle.putString("roleId",roleId);
                                bundle.putString("roleName",roleName);
                                bundle.putString("roleLevel",roleLevel);
                                bundle.putString("notifyUrl",notifyUrl);
                                bundle.putString("extendParams",extendParams);
                                bundle.putInt("roleCreateTime",roleCreateTime);
                                LoggerUtils.i("KLWSDK支付", "预支付接口toString="+ptPrepareBody.toString());
                                // Saves the reply's ads sync status before leaving, so it is
                                // already stored when the next screen starts.
                                KSDKMsgUtil.saveAdsSyncStatus(mctx,ptPrepareBody.getData().getAdsSyncStatus());
                                jumpActivity(KsdkPTPrepareActivity.class,bundle,true);
                        }else if(ptPrepareBody!=null){
                            // A non-200 reply shows the server's own message to the user, then
                            // closes the dialog and the activity.
                            LoggerUtils.i("KLWSDK", "预支付接口msg="+ptPrepareBody.getMessage());
                            showToast(ptPrepareBody.getMessage());
                            initProgressDialog.dismiss();
                            finish();
                        }
                    }
                });
    }

}
