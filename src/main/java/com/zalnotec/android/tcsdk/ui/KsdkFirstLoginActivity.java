/*
 * Account login screen together with the shared login request. When the login button is clicked,
 * the screen reads the typed account and password and calls login. On code 200 it saves the user
 * id, token, account name, password and a login state, then closes. login builds a fresh API
 * client, signs the sorted parameters with the stored key, and returns an Observable that runs on
 * the io scheduler and delivers on the main thread; nothing is sent until a caller subscribes.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号登录界面
 */
public class KsdkFirstLoginActivity extends SdkBaseActivity {
    private Context mctx;
    private EditText account, password;
    private Button loginButton;

    @Override
    public int getLayoutId() {
        // mctx is set here because getLayoutId runs first in onCreate, and initViews needs mctx
        // for the package name.
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_first_login", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // Views are looked up by resource name at run time, so the layout must define these exact
        // ids; otherwise findViewById returns null.
        account = (EditText) findViewById(getResources().getIdentifier("first_login_account", "id", CzUtils.getPackageName(mctx)));
        password = (EditText) findViewById(getResources().getIdentifier("first_login_password", "id", CzUtils.getPackageName(mctx)));
        loginButton = (Button) findViewById(getResources().getIdentifier("first_login_button", "id", CzUtils.getPackageName(mctx)));
    }

    @Override
    public void initListener() {
        // This activity is itself the OnClickListener, so clicks reach processClick through the
        // base class.
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void processClick(View v) {
        if (v == loginButton) {
            // The typed values are captured as finals, so onNext saves exactly the values that
            // were sent.
            final String userName = account.getText().toString();
            final String pwd = password.getText().toString();
            login(mctx, userName, pwd).subscribe(new Subscriber<LoginSuccessBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A network failure leaves the screen open so the user can try again.
                    showToast("请求失败，请检查当前网络！");
                }

                @Override
                public void onNext(LoginSuccessBody body) {
                    if (body.getCode() == 200) {
                        KSDKMsgUtil.saveUserId(mctx, body.getData().getUserId());
                        KSDKMsgUtil.saveToken(mctx, body.getData().getToken());
                        KSDKMsgUtil.saveUserName(mctx, userName);
                        KSDKMsgUtil.savePassword(mctx, pwd);
                        KSDKMsgUtil.saveLoginState(mctx, "userlogin");
                        finish();
                    } else {
                        // Any code other than 200 shows the server's message and keeps the typed
                        // values in place.
                        showToast(body.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 账号登录请求，回调在主线程
     */
    public static Observable<LoginSuccessBody> login(Context context, String userName, String password) {
        KLWSDKApi klwsdkApi = new Retrofit.Builder()
                .baseUrl("http://api.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(KLWSDKApi.class);
        // Sorted keys give a fixed order for the sign, and the password is part of both the sign
        // and the payload.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(context));
        params.put("gameId", KSDKMsgUtil.getGameId(context));
        params.put("channelId", KSDKMsgUtil.getChlId(context));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userName", userName);
        params.put("password", password);
        String data = SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(context)));
        // Each subscription runs its own HTTP call, so subscribing twice sends the login request
        // twice.
        return klwsdkApi.getLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
