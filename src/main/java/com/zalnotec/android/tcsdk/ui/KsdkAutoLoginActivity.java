/*
 * Screen that logs in without user input, using the stored account name and password that the
 * account login screen also writes. On code 200 it stores the returned user id and token and
 * closes. On a network error or any other code it opens the account login screen and finishes
 * itself, so back navigation does not return to this screen.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.view.View;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import rx.Subscriber;

/**
 * 用保存的账号密码自动登录，失败转到账号登录界面
 */
public class KsdkAutoLoginActivity extends SdkBaseActivity {
    private Context mctx;

    @Override
    public int getLayoutId() {
        // mctx is set in the first hook onCreate calls, so that initData can use it.
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_auto_login", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // login already delivers its results on the main thread, so the callbacks below can safely
        // start activities and finish this one.
        KsdkFirstLoginActivity.login(mctx, KSDKMsgUtil.getUserName(mctx), KSDKMsgUtil.getPassword(mctx))
                .subscribe(new Subscriber<LoginSuccessBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        jumpActivity(KsdkFirstLoginActivity.class, null, true);
                    }

                    @Override
                    public void onNext(LoginSuccessBody body) {
                        if (body.getCode() == 200) {
                            KSDKMsgUtil.saveUserId(mctx, body.getData().getUserId());
                            KSDKMsgUtil.saveToken(mctx, body.getData().getToken());
                            finish();
                        } else {
                            jumpActivity(KsdkFirstLoginActivity.class, null, true);
                        }
                    }
                });
    }

    @Override
    public void processClick(View v) {
    }
}
