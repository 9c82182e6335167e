/*
 * Activity that places a web-pay order and checks that order when the user comes back. initData
 * builds a signed request from the stored ids and the intent extras and sends it on the io
 * scheduler. On code 200 it keeps outTradeNo and hands the pay URL to an ACTION_VIEW intent. When
 * the activity later restarts, onRestart queries the order: code 200 reports 2001 to the game's
 * callback, and any other code cancels the order and reports 2002. Request errors also end in
 * payFailed, which shows a toast, calls back with 2002 and finishes.
 */
package com.zalnotec.android.tcsdk.mpay.wxpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.PYWXBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信网页支付：下单后打开支付页，用户回来时查询订单
 */
public class WXPay extends SdkBaseActivity {
    private Context mctx;
    private KLWSDKApi klwsdkApi;
    private String userID;
    private String outTradeNo;

    @Override
    public int getLayoutId() {
        // mctx is set here because getLayoutId is the first hook onCreate calls, so every later
        // hook can use it.
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_pay_init", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // The API client is built in initViews so that it exists before initData sends the order
        // request.
        klwsdkApi = new Retrofit.Builder()
                .baseUrl("http://sdk.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(KLWSDKApi.class);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        userID = KSDKMsgUtil.getUserId(mctx);
        // The caller must put the order fields in the intent extras, because every value below is
        // read from this bundle.
        Bundle bundle = getIntent().getExtras();
        // A TreeMap keeps the keys sorted, and signForInspiry relies on that order to build the
        // same sign string as the server.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("deviceType", 2);
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", userID);
        params.put("configId", KSDKMsgUtil.getConfigid(mctx));
        params.put("productPrice", bundle.getDouble("productPrice"));
        params.put("roleCreateTime", bundle.getInt("roleCreateTime"));
        // Only roleName is URL-encoded before signing; a null name becomes an empty string and is
        // therefore left out of the sign.
        params.put("roleName", SignUtils.toURLEncoded(bundle.getString("roleName")));
        // Any of these string extras that is missing is stored as null, and signForInspiry skips
        // it.
        for (String key : new String[]{"productName", "serverId", "serverName", "cpOrderId", "roleId", "roleLevel", "notifyUrl", "extendParams", "couponId"}) {
            params.put(key, bundle.getString(key));
        }
        // The sign covers the parameters without a sign key; moveBase64 then adds the sign and
        // encodes everything as one Base64 JSON string.
        String data = SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx)));
        klwsdkApi.getPYWX(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYWXBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        payFailed("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(PYWXBody pywxBody) {
                        if (pywxBody.getCode() == 200) {
                            // outTradeNo is set only on success, and onRestart uses it as the
                            // marker that an order is open.
                            outTradeNo = pywxBody.getData().getOutTradeNo();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pywxBody.getData().getPayUrl())));
                        } else {
                            payFailed(pywxBody.getMessage());
                        }
                    }
                });
    }

    /**
     * 从支付页回来，查询订单
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart before any order exists, or after the order request failed, does nothing.
        if (outTradeNo == null) {
            return;
        }
        klwsdkApi.getPYWXQuery(KsdkPTPrepareActivity.orderData(mctx, userID, outTradeNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        payFailed("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        if (baseBody.getCode() == 200) {
                            Delegate.payCallbackListener.callback(2001, "支付成功");
                            showToast("支付成功");
                            finish();
                        } else {
                            // On a non-200 query result, the order is cancelled on the server
                            // before the failure is reported.
                            KsdkPTPrepareActivity.orderCancel(mctx, klwsdkApi, userID, outTradeNo);
                            payFailed("支付失败");
                        }
                    }
                });
    }

    private void payFailed(String message) {
        showToast(message);
        Delegate.payCallbackListener.callback(2002, message);
        finish();
    }

    @Override
    public void processClick(View v) {
    }
}
