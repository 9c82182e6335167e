package com.zalnotec.android.tcsdk.sdkalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarm target. Each broadcast starts AlarmService again, and that restart is what keeps the sync
 * loop running.
 */
public class AlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // startService can throw IllegalStateException when the app is not allowed to start a
        // background service. That case is swallowed, so this broadcast is simply skipped.
        try {
            // 启动Service组件
            Intent i = new Intent(context, AlarmService.class);
            context.startService(i);
        } catch (IllegalStateException e) {

        }
    }
}
