package com.zalnotec.android.tcsdk.sdkalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Alarm target. Each broadcast starts AlarmService again, and that restart is what keeps the sync
 * loop running.
 */
public class AlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // startService can throw IllegalStateException when the app is not allowed to start a
        // background service. Then the same alarm is armed again, so the loop is not lost.
        try {
            // 启动Service组件
            Intent i = new Intent(context, AlarmService.class);
            context.startService(i);
        } catch (IllegalStateException e) {
            Intent i = new Intent(context, AlarmReceive.class);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmService.ALARM_INTERVAL_MILLIS,
                    PendingIntent.getBroadcast(context, AlarmService.PENDING_REQUEST, i, 0));
        }
    }
}
