/*
 * Lazily created singleton whose one method starts the statistics library with an app id and the
 * stored channel id, both read through the given context.
 */
package com.zalnotec.android.tcsdk.call;

import android.content.Context;

import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.TouTiaoUtils;
import com.zalnotec.android.tcsdk.utils.MsgUtil;

public class KSdkManager {
    private static KSdkManager instance;

    public static KSdkManager getInstance() {
        if (instance == null) {
            instance = new KSdkManager();
        }
        return instance;
    }

    /**
     * 头条统计初始化
     */
    public void teaAgentInit(Context context) {
        TouTiaoUtils.rangersAppLogInit(context, MsgUtil.getAppId(context), KSDKMsgUtil.getChlId(context));
    }
}
