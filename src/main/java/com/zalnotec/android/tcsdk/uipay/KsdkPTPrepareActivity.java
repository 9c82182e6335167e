/*
 * Shows a prepaid-order checkout screen, prices the order, and sends the player to one of three
 * payment paths: wallet, ali pay, or a WeChat-style route. initData reads the order fields and a
 * PTPrepareBody from the launching intent, then setData computes the discounted price, subtracts
 * any chosen coupon and compares it with the wallet balance to pick which buttons to show. The
 * click listeners in initListener start the chosen path. Each path ends by reporting a code to
 * Delegate.payCallbackListener: 2001 for success, 2002 for failure, 2003 for cancel. On a failure
 * or cancel the order is closed through the shared static orderCancel request.
 */
package com.zalnotec.android.tcsdk.uipay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.install.InstallApkUtil;
import com.zalnotec.android.tcsdk.mpay.JPay;
import com.zalnotec.android.tcsdk.mpay.wxpay.WXPay;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.CpListBody;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.obj.PYALBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.tools.TouTiaoUtils;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
import com.zalnotec.android.tcsdk.ui.dialog.MineCPListDialog;
import com.zalnotec.android.tcsdk.ui.view.PayPassword;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KsdkPTPrepareActivity extends SdkBaseActivity {
    /**
     * Order and role fields copied from the launching intent in initData; orderParams and the wx
     * paths forward them unchanged to the server or to the next screen.
     */
    private String cpOrderId, serverId, serverName, productName;
    private int roleCreateTime;
    private Double productPrice;
    private String roleId, roleName, roleLevel, notifyUrl, extendParams;
    /**
     * Server-side pricing for this order (amount, discount, wallet balance, wx mode); setData and
     * the wx click handler both require it to be non-null.
     */
    private PTPrepareBody ptPrepareBody;

    private Context mctx;
    //布局变量
    private TextView msg, textView_productName, cplist, orderAmount, platformAmount, endAmount;
    private LinearLayout pay_method_wall, pay_method_online;
    private RelativeLayout closed, re_platformAmount, go_ailpay, go_wxpay, re_cplist;
    private Button button_wall_pay;
    private PayPassword passwdEditText;

    /**
     * Value of the selected coupon, subtracted from the amount before the discount is applied; it
     * stays 0.0 until a coupon is picked, so the first setData call prices the full amount.
     */
    private double favorable_Price = 0.0;

    //cp列表
    private MineCPListDialog mineCPListDialog;

    //loading
    private LoadingDialog loadingDialog;

    //用户id
    private String userID;

    //优惠券id
    private String coupon_id = null;

    //retrofit网络请求
    private Retrofit retrofit;
    /**
     * Retrofit service built in initViews and shared by the coupon dialog, every payment request
     * and orderCancel.
     */
    private KLWSDKApi klwsdkApi;

    /**
     * Also stores mctx. initViews, initData and every click path read mctx and assign it nowhere
     * else, so this has to run before them.
     */
    @Override
    public int getLayoutId() {
        mctx = this;
        // Layout and view ids are looked up by name in the host app's package instead of through R
        // constants, so these resource names must exist in the app that embeds the SDK.
        return getResources().getIdentifier("activity_ksdk_pt_prepare", "layout", CzUtils.getPackageName(mctx));
    }

    /**
     * Binds the views, builds the Retrofit client, and creates the coupon dialog, which shares
     * that client and the user id.
     */
    @Override
    public void initViews() {
        //获取用户id
        userID = KSDKMsgUtil.getUserId(mctx);

        // Each lookup returns null if the named id is missing from the layout, and the first later
        // use of that view would then throw.
        closed = (RelativeLayout) findViewById(getResources().getIdentifier("pt_prepare_closed", "id", CzUtils.getPackageName(mctx)));
        msg = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_msg", "id", CzUtils.getPackageName(mctx)));
        textView_productName = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_productName", "id", CzUtils.getPackageName(mctx)));
        cplist = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_cplist", "id", CzUtils.getPackageName(mctx)));
        orderAmount = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_orderAmount", "id", CzUtils.getPackageName(mctx)));
        platformAmount = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_platformAmount", "id", CzUtils.getPackageName(mctx)));
        endAmount = (TextView) findViewById(getResources().getIdentifier("pt_prepare_textview_endAmount", "id", CzUtils.getPackageName(mctx)));
        re_cplist = (RelativeLayout) findViewById(getResources().getIdentifier("pt_prepare_relativelayout_cplist", "id", CzUtils.getPackageName(mctx)));
        re_platformAmount = (RelativeLayout) findViewById(getResources().getIdentifier("pt_prepare_relativelayout_platformAmount", "id", CzUtils.getPackageName(mctx)));
        pay_method_wall = (LinearLayout) findViewById(getResources().getIdentifier("pt_prepare_pay_method_wall", "id", CzUtils.getPackageName(mctx)));
        pay_method_online = (LinearLayout) findViewById(getResources().getIdentifier("pt_prepare_pay_method_online", "id", CzUtils.getPackageName(mctx)));
        go_ailpay = (RelativeLayout) findViewById(getResources().getIdentifier("pt_prepare_pay_go_ailpay", "id", CzUtils.getPackageName(mctx)));
        go_wxpay = (RelativeLayout) findViewById(getResources().getIdentifier("pt_prepare_pay_go_wxpay", "id", CzUtils.getPackageName(mctx)));
        button_wall_pay = (Button) findViewById(getResources().getIdentifier("pt_prepare_button_wallpay", "id", CzUtils.getPackageName(mctx)));
        passwdEditText = (PayPassword) findViewById(getResources().getIdentifier("pt_prepare_paypassword", "id", CzUtils.getPackageName(mctx)));


        //创建网络请求
        retrofit = new Retrofit.Builder()
                .baseUrl("http://sdk.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);

        // The coupon dialog loads its list through the same klwsdkApi and reports the chosen
        // coupon back through this listener.
        mineCPListDialog = new MineCPListDialog(mctx, klwsdkApi, userID, new MineCPListDialog.OnCpSelectedListener() {
            @Override
            public void onCpSelected(CpListBody.Cp cp) {
                // Picking a coupon replaces any earlier choice. Its id goes into later order
                // requests as couponId, and its price is subtracted by setData.
                coupon_id = cp.getId();
                favorable_Price = cp.getPrice();
                cplist.setText(cp.getName());
                // Reprices right away, so the amounts and the wallet-versus-online choice reflect
                // the coupon.
                setData();
            }
        });
    }

    /**
     * Both the close button and onKeyDown report 2003 before the screen goes away.
     */
    @Override
    public void initListener() {
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Delegate.payCallbackListener.callback(2003, "用户取消支付");
                finish();
            }
        });

        re_cplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineCPListDialog.show();
            }
        });

        go_ailpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is created in initData, so these click handlers depend on
                // initData having already run.
                loadingDialog.show();
                loadingDialog.setAnimation();
                getPyAlipayString(userID);
            }
        });

        button_wall_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                loadingDialog.setAnimation();
                getPYPlatform(userID);
            }
        });

        go_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A wx value of exactly "APP" sends payment through the separate plugin app. Any
                // other value, including null, opens the WXPay screen with the order fields
                // instead.
                if (ptPrepareBody.getData().getWx() != null && ptPrepareBody.getData().getWx().equals("APP")) {
                    loadingDialog.show();
                    loadingDialog.setAnimation();
                    installApk();
                } else {
                    // Hands WXPay the same order fields that orderParams sends, plus the selected
                    // coupon id.
                    Bundle bundle = new Bundle();
                    bundle.putString("serverId", serverId);
                    bundle.putString("serverName", serverName);
                    bundle.putString("productName", productName);
                    bundle.putDouble("productPrice", productPrice);
                    bundle.putString("cpOrderId", cpOrderId);
                    bundle.putString("roleId", roleId);
                    bundle.putString("roleName", roleName);
                    bundle.putString("roleLevel", roleLevel);
                    bundle.putString("notifyUrl", notifyUrl);
                    bundle.putString("couponId", coupon_id);
                    // Tells WXPay that it was opened from this prepare screen.
                    bundle.putString("activity", "prepare");
                    bundle.putString("extendParams", extendParams);
                    bundle.putInt("roleCreateTime", roleCreateTime);
                    jumpActivity(WXPay.class, bundle, false);
                }
            }
        });
    }

    /**
     * Reads the order from the intent extras. A missing extras bundle or a missing ptPrepareBody
     * makes this method throw.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        serverId = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        // These two are read through the Intent getters rather than the bundle, but they come from
        // the same extras. productPrice falls back to 0 when absent.
        productName = intent.getStringExtra("productName");
        productPrice = intent.getDoubleExtra("productPrice", 0);
        cpOrderId = bundle.getString("cpOrderId");
        roleId = bundle.getString("roleId");
        roleName = bundle.getString("roleName");
        roleLevel = bundle.getString("roleLevel");
        roleCreateTime = bundle.getInt("roleCreateTime", 0);
        notifyUrl = bundle.getString("notifyUrl");
        extendParams = bundle.getString("extendParams");
        // The pricing object arrives as a Serializable extra. It is logged right away, so it must
        // be present.
        ptPrepareBody = (PTPrepareBody) bundle.getSerializable("ptPrepareBody");
        LoggerUtils.e("ptPrepareBody", ptPrepareBody.toString());
        // Created before setData and before any click can use it.
        loadingDialog = new LoadingDialog(mctx, "加载中···");
        setData();
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Delegate.payCallbackListener.callback(2003, "用户取消支付");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the price rows and chooses between wallet and online payment. The payable amount is
     * (amount − favorable_Price) / 10 × discount, where discount is on a ten-point scale.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {
        textView_productName.setText(ptPrepareBody.getData().getProductName() + "(价格" + ptPrepareBody.getData().getAmount() + "元)");
        // Example: amount "100", a coupon worth 10 and discount 8 give (100 − 10) / 10 × 8 = 72,
        // shown as "72.00元(8折)". amount must parse as a Double, or Double.valueOf throws.
        orderAmount.setText(String.format("%.2f", ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10) * ptPrepareBody.getData().getDiscount()) + "元(" + ptPrepareBody.getData().getDiscount() + "折)");
        // A null wallet balance hides the wallet row and sends execution to the last branch below.
        if (ptPrepareBody.getData().getPlatformAmount() == null) {
            re_platformAmount.setVisibility(View.GONE);
        } else {
            re_platformAmount.setVisibility(View.VISIBLE);
            platformAmount.setText(ptPrepareBody.getData().getPlatformAmount() + "元");
        }
        // The balance covers the payable amount, so nothing is left to pay online and only the
        // wallet password and button are shown. Example: balance "80" against 72 shows 0.00元.
        if (ptPrepareBody.getData().getPlatformAmount() != null && (Double.valueOf(ptPrepareBody.getData().getPlatformAmount()) >= ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10) * ptPrepareBody.getData().getDiscount())) {
            endAmount.setText("0.00元");
            msg.setText("购买费用从钱包扣除");
            pay_method_wall.setVisibility(View.VISIBLE);
            pay_method_online.setVisibility(View.GONE);
        } else if (ptPrepareBody.getData().getPlatformAmount() != null && (Double.valueOf(ptPrepareBody.getData().getPlatformAmount()) < ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10) * ptPrepareBody.getData().getDiscount())) {
            endAmount.setText(String.format("%.2f", (((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10) * ptPrepareBody.getData().getDiscount()) - Double.valueOf(ptPrepareBody.getData().getPlatformAmount())) + "元");
            msg.setText("钱包余额不足");
            pay_method_wall.setVisibility(View.GONE);
            pay_method_online.setVisibility(View.VISIBLE);
        } else {
            // With no balance, the full payable amount is due online. This branch changes only the
            // online section's visibility.
            endAmount.setText(String.format("%.2f", ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10) * ptPrepareBody.getData().getDiscount()) + "元");
            msg.setText("钱包余额不足");
            pay_method_online.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code for the plugin app's result; onActivityResult accepts results only when they
     * carry this code.
     */
    private static final int REQUSET_CODE = 1;

    /**
     * Opens the separate pay plugin app when it is installed. Otherwise it closes the loading
     * dialog, asks for storage permission when needed, and copies the plugin's install file from
     * assets.
     */
    @SuppressLint("WrongConstant")
    public void installApk() {
        //判断应用是否存在
        if (InstallApkUtil.isAppInstall(mctx)) {
            LoggerUtils.e("InstallApkLog", "发现已安装，打开支付插件");
            Intent intent = new Intent();//创建Intent对象
            Bundle bundle = new Bundle();
            bundle.putString("activity", "com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity");
            // The order is packed into one comma-joined string in a fixed field order: device id,
            // game id, server id, server name, platform code, nonce, user id, channel id, price,
            // config id, cp order id, role id, role name, role level, coupon id. A null coupon_id
            // becomes the text "null", and a comma inside any field would shift the fields after
            // it.
            bundle.putString("data", KSDKMsgUtil.getDeviceId(mctx) + "," + KSDKMsgUtil.getGameId(mctx) + "," + serverId + "," + serverName + ",klwbuy," + SignUtils.getUUID() + "," + userID + "," + KSDKMsgUtil.getChlId(mctx) + "," + productPrice + "," + KSDKMsgUtil.getConfigid(mctx) + "," + cpOrderId + "," + roleId + "," + roleName + "," + roleLevel + "," + coupon_id);
            bundle.putString("notifyUrl", notifyUrl);
            bundle.putString("extendParams", extendParams);
            bundle.putString("packageName", CzUtils.getPackageName(mctx));
            bundle.putString("sdkkey", KSDKMsgUtil.getKey(mctx));
            intent.putExtras(bundle);
            // Explicit component in another package, launched for a result with REQUSET_CODE.
            intent.setClassName("com.zalnotec.pay.tcsdkwxpay", "com.zalnotec.pay.tcsdkwxpay.MainActivity");
            startActivityForResult(intent, REQUSET_CODE);//设置返回数据的请求码
            // The dialog is closed right after the launch. The outcome arrives later in
            // onActivityResult.
            loadingDialog.loaddailogClosed();
            //不存在
        } else {
            loadingDialog.loaddailogClosed();
            //动态权限处理
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // Only checked above Lollipop (API 22 and up). The request is asynchronous and its
                // result is not awaited, so copyAssetsFile below runs whether or not permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                }
            }
            // Runs on every path where the plugin is not installed.
            InstallApkUtil.copyAssetsFile(mctx);
        }
    }

    /**
     * Request code passed to requestPermissions. This class does not handle a permission result.
     */
    private static int REQUEST_PERMISSION_CODE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    // 接收返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin app signals a finished payment with resultCode 10. Results with any other
        // code are passed straight to super.
        if (resultCode == 10 && requestCode == REQUSET_CODE) {  // 注意，requestCode必须与启动时一致，否则不会获取返回值
            LoggerUtils.e("InstallApkLog", "onActivityResult2");
            String return_data = data.getStringExtra("return_data");
            LoggerUtils.e("InstallApkLog", "调用者返回的数据:" + return_data);
            // The plugin replies with a fixed text. Success, error and user-cancel are handled;
            // any other text does nothing here.
            switch (return_data) {
                case "支付成功":
                    // The purchase analytics event is sent only when the ads sync status equals 1.
                    if (KSDKMsgUtil.getAdsSyncStatus(mctx) == 1) {
                        LoggerUtils.i("KLWSDK支付", "上报的预定义事件");
                        GameReportHelper.onEventPurchase("kuailaiwan", "kuailaiwan",productName, 1, "wechat", "¥", true, 1);
                    }
                    Delegate.payCallbackListener.callback(2001, "支付成功");
                    showToast("支付成功");
                    finish();
                    break;
                case "支付错误":
                    Delegate.payCallbackListener.callback(2002, "支付失败");
                    showToast("支付失败");
                    // Both the error and cancel replies report 2002 and close the order, passing
                    // coupon_id as the order number.
                    orderCancel(mctx, klwsdkApi, userID, coupon_id);
                    break;
                case "用户取消":
                    Delegate.payCallbackListener.callback(2002, "支付取消");
                    showToast("支付取消");
                    orderCancel(mctx, klwsdkApi, userID, coupon_id);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the order fields common to the wallet and ali pay requests. The TreeMap keeps keys in
     * sorted order, and the same map goes to both signForInspiry and moveBase64.
     */
    private SortedMap<Object, Object> orderParams(String userId) {
        // Some values may be null (for example couponId before a coupon is chosen). A TreeMap
        // keyed by String accepts null values.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("rType", 2);
        params.put("deviceType", 2);
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", userId);
        params.put("productName", productName);
        params.put("productPrice", productPrice);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("configId", KSDKMsgUtil.getConfigid(mctx));
        params.put("cpOrderId", cpOrderId);
        params.put("roleId", roleId);
        // Only roleName is URL-encoded before signing. Every other field is put in as it is.
        params.put("roleName", SignUtils.toURLEncoded(roleName));
        params.put("roleLevel", roleLevel);
        params.put("roleCreateTime", roleCreateTime);
        params.put("notifyUrl", notifyUrl);
        params.put("extendParams", extendParams);
        params.put("couponId", coupon_id);
        return params;
    }

    private void getPyAlipayString(String userId) {
        SortedMap<Object, Object> params = orderParams(userId);
        // The map is signed with the SDK key and then packed into one data string, which is the
        // only argument the API call takes.
        String data = SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx)));
        LoggerUtils.e("getPyAlipayString", data);
        LoggerUtils.e("getPyAlipayString", cpOrderId);

        klwsdkApi.getPyAlipayString(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYALBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(PYALBody pyalBody) {
                        // Only code 200 starts the client-side payment, using the request string
                        // the server returned. That response's outTradeNo is used for reporting
                        // and for cancelling.
                        if (pyalBody != null && pyalBody.getCode() == 200) {
                            loadingDialog.loaddailogClosed();
                            JPay.getIntance(KsdkPTPrepareActivity.this).toAliPay(pyalBody.getData().getRequestString(), new JPay.JPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    // When ads sync is on (status 1), the purchase is reported
                                    // right away. Otherwise a paid flag and the outTradeNo are
                                    // saved locally instead.
                                    if (KSDKMsgUtil.getAdsSyncStatus(mctx) == 1) {
                                        LoggerUtils.i("KLWSDK支付", "上报的预定义事件");
                                        TouTiaoUtils.rangersAppLogPurchase(mctx, productName, "alipay", pyalBody.getData().getOutTradeNo());
                                    } else {
                                        //成功存入本地
                                        KSDKMsgUtil.saveIsPayAndNo(mctx, true);
                                        KSDKMsgUtil.saveOutTradeNo(mctx, pyalBody.getData().getOutTradeNo());
                                    }
                                    Delegate.payCallbackListener.callback(2001, "支付成功");
                                    showToast("支付成功");
                                    finish();
                                }

                                @Override
                                public void onPayError(int error_code, String message) {
                                    Delegate.payCallbackListener.callback(2002, "支付失败" + message);
                                    showToast("支付失败");
                                    // Failure and cancel both close the server order by its
                                    // outTradeNo. The listener reports 2002 for a failure and 2003
                                    // for a cancel.
                                    orderCancel(mctx, klwsdkApi, userId, pyalBody.getData().getOutTradeNo());
                                }

                                @Override
                                public void onPayCancel() {
                                    Delegate.payCallbackListener.callback(2003, "支付取消");
                                    showToast("支付取消");
                                    orderCancel(mctx, klwsdkApi, userId, pyalBody.getData().getOutTradeNo());
                                }
                            });
                        } else {
                            // A non-200 reply closes the loading dialog and shows the server's
                            // message.
                            if (pyalBody != null) {
                                loadingDialog.loaddailogClosed();
                                showToast(pyalBody.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 钱包支付
     */
    private void getPYPlatform(String userId) {
        // Builds the wallet payment request from the shared order fields.
        SortedMap<Object, Object> params = orderParams(userId);
        // The typed wallet password is added before signing, so it is part of the map handed to
        // both signing and packing.
        params.put("payPassword", passwdEditText.getText().toString());
        String data = SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx)));
        klwsdkApi.getPYPlatform(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        // Closed before the code is checked, so the dialog goes away on success
                        // and on rejection alike. Only code 200 counts as paid and ends the
                        // screen.
                        loadingDialog.loaddailogClosed();
                        if (baseBody.getCode() == 200) {
                            Delegate.payCallbackListener.callback(2001, "支付成功");
                            showToast("支付成功");
                            finish();
                        } else {
                            showToast(baseBody.getMessage());
                        }
                    }
                });
    }

    /**
     * 按订单号关闭或查询订单时提交的data
     */
    public static String orderData(Context mctx, String userId, String outTradeNo) {
        // Signs a minimal order reference (device, game, outTradeNo, platform code, fresh nonce,
        // user) the same way as orderParams. orderCancel uses it, and it is public static, so it
        // needs no activity instance.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("outTradeNo", outTradeNo);
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", userId);
        return SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx)));
    }

    /**
     * Static so that code outside this activity can call it with its own context and API client.
     */
    public static void orderCancel(Context mctx, KLWSDKApi klwsdkApi, String userId, String outTradeNo) {
        String data = orderData(mctx, userId, outTradeNo);
        LoggerUtils.e("getPyAlipayString", data);

        // The cancel request is sent without waiting for a reply.
        klwsdkApi.getOrderCancel(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Network errors and server replies are both ignored, so the caller never
                    // learns whether the order was closed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                    }
                });
    }
}
