/*
 * Declares the Retrofit HTTP endpoints that a game SDK calls. They cover activation, init, guest,
 * password and captcha login, sub-accounts, SMS codes, registration, password recovery, identity
 * and mobile binding, payment prepare and pay channels, order cancel and ad-sync reporting. Every
 * method returns an RxJava 1 Observable that emits the response decoded into the named body class.
 * Most POSTs are form-encoded and carry the whole request as one string in the "data" field.
 * getSyncRole, postTouTiao and postSyncTouTiao instead put their values in URL query parameters,
 * and getAdInit is a GET with a single "id" query. Forgot-password, mobile-register and
 * mobile-change are two-step flows: step1 returns RegisterSetp1Body and step2 returns BaseBody.
 */
package com.zalnotec.android.tcsdk.net;

import com.zalnotec.android.tcsdk.obj.ActivateBody;
import com.zalnotec.android.tcsdk.obj.AdInit;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.CpListBody;
import com.zalnotec.android.tcsdk.obj.GFListBody;
import com.zalnotec.android.tcsdk.obj.GuestRegister;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.obj.MobileVerifyBody;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.obj.PYALBody;
import com.zalnotec.android.tcsdk.obj.PYPNBody;
import com.zalnotec.android.tcsdk.obj.PYWXBody;
import com.zalnotec.android.tcsdk.obj.RegisterSetp1Body;
import com.zalnotec.android.tcsdk.obj.UserBindIdnoBody;
import com.zalnotec.android.tcsdk.obj.UserSubAddBody;
import com.zalnotec.android.tcsdk.obj.UserSubListBody;
import com.zalnotec.android.tcsdk.obj.WallInfoBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * An implementation comes from Retrofit.create, as AlarmService does. With
 * RxJavaCallAdapterFactory.create(), no request is sent until an Observable is subscribed, and
 * each subscription makes a new HTTP call on the subscribing thread, so callers pick the thread
 * with subscribeOn. Every path starts with "/", so it resolves from the host root of the base URL,
 * and any path in that base URL is dropped.
 */
public interface KLWSDKApi {

    /**
     * 激活SDK
     */
    @FormUrlEncoded
    @POST("/sdk/v2/activate")
    Observable<ActivateBody> getActivate(@Field("data") String data);

    /**
     * 游戏初始化
     */
    @FormUrlEncoded
    @POST("/sdk/init/")
    Observable<BaseBody> getInit(@Field("data") String data);

    /**
     * 游客账号注册
     */
    @FormUrlEncoded
    @POST("/sdk/guest/register")
    Observable<GuestRegister> getGUTST_REG(@Field("data") String data);

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("/sdk/login")
    Observable<LoginSuccessBody> getLogin(@Field("data") String data);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/sdk/captcha/login")
    Observable<LoginSuccessBody> getCaptchaLogin(@Field("data") String data);

    /**
     * 上报角色，登录游戏时上报
     */
    @POST("/sdk/sync/role/login")
    Observable<BaseBody> getSyncRole(@Query("deviceId") String deviceId,
                                     @Query("deviceType") String deviceType,
                                     @Query("gameId") String gameId,
                                     @Query("channelId") String channelId,
                                     @Query("platformCode") String platformCode,
                                     @Query("serverId") String serverId,
                                     @Query("serverName") String serverName,
                                     @Query("roleId") String roleId,
                                     @Query("roleName") String roleName,
                                     @Query("roleLevel") String roleLevel,
                                     @Query("roleCreateTime") int roleCreateTime,
                                     @Query("roleLoginTime") int roleLoginTime,
                                     @Query("deviceTime") int deviceTime);

    /**
     * 获取子账号列表
     */
    @FormUrlEncoded
    @POST("/sdk/user/sub/list")
    Observable<UserSubListBody> getSubList(@Field("data") String data);

    /**
     * 添加子账号
     */
    @FormUrlEncoded
    @POST("/sdk/user/sub/add")
    Observable<UserSubAddBody> getSubAdd(@Field("data") String data);

    /**
     * 编辑子账号
     */
    @FormUrlEncoded
    @POST("/sdk/user/sub/edit")
    Observable<BaseBody> getSubEdit(@Field("data") String data);

    /**
     * 切换子账号
     */
    @FormUrlEncoded
    @POST("/sdk/user/sub/change")
    Observable<BaseBody> getSubChange(@Field("data") String data);

    /**
     * 领取cp
     */
    @FormUrlEncoded
    @POST("/sdk/cp/receive")
    Observable<BaseBody> getCpReceive(@Field("data") String data);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/sdk/sms/code")
    Observable<BaseBody> getSmsCode(@Field("data") String data);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("/sdk/user/register")
    Observable<BaseBody> getUserReg(@Field("data") String data);

    /**
     * 获取cp列表
     */
    @FormUrlEncoded
    @POST("/sdk/cp/list")
    Observable<CpListBody> getCpList(@Field("data") String data);

    /**
     * 获取gf列表
     */
    @FormUrlEncoded
    @POST("/sdk/gf/list")
    Observable<GFListBody> getGFList(@Field("data") String data);

    /**
     * 领取gf码
     */
    @FormUrlEncoded
    @POST("/sdk/gf/receive/code")
    Observable<BaseBody> getGFReceiveCode(@Field("data") String data);

    /**
     * 忘记密码，第一步
     */
    @FormUrlEncoded
    @POST("/sdk/password/forgot/step1")
    Observable<RegisterSetp1Body> getForgetSetp1(@Field("data") String data);

    /**
     * 忘记密码，第二步
     */
    @FormUrlEncoded
    @POST("/sdk/password/forgot/step2")
    Observable<BaseBody> getForgetSetp2(@Field("data") String data);

    /**
     * 注册第一步
     */
    @FormUrlEncoded
    @POST("/sdk/mobile/register/step1")
    Observable<RegisterSetp1Body> getReisterSetp1(@Field("data") String data);

    /**
     * 注册第二步
     */
    @FormUrlEncoded
    @POST("/sdk/mobile/register/step2")
    Observable<BaseBody> getReisterSetp2(@Field("data") String data);

    /**
     * 获取wall信息
     */
    @FormUrlEncoded
    @POST("/sdk/wall/info")
    Observable<WallInfoBody> getWallInfo(@Field("data") String data);

    /**
     * 平台支付
     */
    @FormUrlEncoded
    @POST("/sdk/py/platform")
    Observable<BaseBody> getPYPlatform(@Field("data") String data);

    /**
     * 绑定身份证号
     */
    @FormUrlEncoded
    @POST("/sdk/v2/user/bind/idno")
    Observable<UserBindIdnoBody> getBindIdno(@Field("data") String data);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/sdk/user/bind/mobile")
    Observable<BaseBody> getBindMobile(@Field("data") String data);

    /**
     * 获取广告初始化数据
     */
    @GET("/ad/init")
    Observable<AdInit> getAdInit(@Query("id") String gameId);

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("/sdk/password/edit")
    Observable<BaseBody> getPsdEdit(@Field("data") String data);

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("/sdk/password/forgot/pay")
    Observable<BaseBody> getPsdPayEdit(@Field("data") String data);

    /**
     * 更换手机，第一步
     */
    @FormUrlEncoded
    @POST("/sdk/mobile/change/step1")
    Observable<RegisterSetp1Body> getMobileChange1(@Field("data") String data);

    /**
     * 更换手机，第二步
     */
    @FormUrlEncoded
    @POST("/sdk/mobile/change/step2")
    Observable<BaseBody> getMobileChange2(@Field("data") String data);

    /**
     * 一键登录获取手机号码
     */
    @FormUrlEncoded
    @POST("/sdk/mobile/verify")
    Observable<MobileVerifyBody> getMobileVerify(@Field("data") String data);

    /**
     * 支付预下单
     */
    @FormUrlEncoded
    @POST("/sdk/v2/pay/prepare")
    Observable<PTPrepareBody> getPTPrepare(@Field("data") String data);

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("/sdk/v2/pay/weixin")
    Observable<PYWXBody> getPYWX(@Field("data") String data);

    /**
     * pn支付
     */
    @FormUrlEncoded
    @POST("/sdk/py/pn")
    Observable<PYPNBody> getPyNowPayString(@Field("data") String data);

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("/sdk/v2/pay/alipay")
    Observable<PYALBody> getPyAlipayString(@Field("data") String data);

    /**
     * 关闭订单
     */
    @FormUrlEncoded
    @POST("/sdk/order/cancel")
    Observable<BaseBody> getOrderCancel(@Field("data") String data);

    /**
     * 微信订单查询
     */
    @FormUrlEncoded
    @POST("/sdk/py/we/query")
    Observable<BaseBody> getPYWXQuery(@Field("data") String data);

    /**
     * 头条同步
     */
    @POST("/ad/sync/toutiao")
    Observable<BaseBody> postTouTiao(@Query("gameId") String gameId,
                                     @Query("channelId") String channelId,
                                     @Query("deviceId") String deviceId,
                                     @Query("sign") String sign);


    /**
     * 头条同步
     */
    @POST("/sdk/sync/toutiao")
    Observable<BaseBody> postSyncTouTiao(@Query("event") String event,
                                         @Query("gameId") String gameId,
                                         @Query("channelId") String channelId,
                                         @Query("deviceCode") String deviceCode,
                                         @Query("outTradeNo") String outTradeNo,
                                         @Query("mobileDetails") String mobileDetails,
                                         @Query("imei") String imei);
}
