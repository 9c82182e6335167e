/*
 * Tests for the analytics reports sent at start-up and for the AlarmService loop that retries a
 * saved purchase report. A purchase is kept in preferences as the isPayAndNo flag plus an out
 * trade number. The loop syncs it to /ad/sync/toutiao, reports pay:<no> to the server's event list
 * and clears the flag; when the sync is refused, it keeps the purchase and arms an alarm about 30
 * s ahead. The loop sends only when newDevice, isSyncDevice and isPayAndNo are all true.
 */
package com.zalnotec.android.tcsdk.sdkalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.TouTiaoUtils;
import com.zalnotec.android.tcsdk.ui.KsdkInitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;

public class PurchaseReportLoopTest extends SdkTestBase {

    @Test
    public void startReportsInitToAnalyticsAndRegisterIsReportedByType() throws Exception {
        startNewDevice();
        // A fresh start reports only the init event, with nothing after the colon; register events
        // are named by the type passed in.
        assertEquals(List.of("init:"), server.events);
        TouTiaoUtils.rangersAppLogRegister(app, "mobile");
        until(() -> server.events.contains("register_mobile:"));
    }

    @Test
    public void savedPurchaseIsSyncedAndReportedOnceThenLoopStops() throws Exception {
        startNewDevice();
        keepPurchase();
        server.startHttps();
        startLoop();
        until(() -> server.events.contains("pay:T1"));

        // After a successful report the flag is cleared and no alarm stays scheduled, so a second
        // loop start sends nothing and the sync endpoint sees exactly one 200.
        assertFalse(KSDKMsgUtil.getIsPayAndNo(app));
        assertNull(alarms().peekNextScheduledAlarm());
        startLoop();
        settle();
        assertEquals(1, Collections.frequency(server.served, "/ad/sync/toutiao 200"));
    }

    @Test
    public void unsentOrRefusedPurchaseIsKeptAndAlarmRestartsLoop() throws Exception {
        server.startHttps();
        // Clears each of the three flags in turn while the other two are set. The later check that
        // served holds a single request shows that none of these runs reached the server.
        for (String flag : new String[]{"newDevice", "isSyncDevice", "isPayAndNo"}) {
            keepPurchase();
            KSDKMsgUtil.saveNewDevice(app, true);
            KSDKMsgUtil.saveIsSyncDevice(app, true);
            // Writes straight into the SDK's preference file so that only the flag under test is
            // false; on the isPayAndNo pass this overrides what keepPurchase just set.
            app.getSharedPreferences(KSDKMsgUtil.USERFILE, Context.MODE_PRIVATE).edit().putBoolean(flag, false).commit();
            startLoop();
            settle();
        }
        keepPurchase();  // all flags set, but the server knows no such device
        startLoop();
        // The server answers 400 for a device it does not know; the purchase stays kept, nothing
        // is reported, and the loop arms its next try.
        until(() -> server.served.contains("/ad/sync/toutiao 400"));
        settle();
        assertEquals(List.of("/ad/sync/toutiao 400"), server.served);
        assertTrue(KSDKMsgUtil.getIsPayAndNo(app));
        assertTrue(server.events.isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm is due about 30000 ms from now; the 1000 ms tolerance absorbs the time the
        // loop took.
        assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.triggerAtTime, 1000);
        // Firing the alarm's PendingIntent runs AlarmReceive, which starts AlarmService again once
        // the main looper idles.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a background start refused by the platform arms the alarm again
        new AlarmReceive().onReceive(new ContextWrapper(app) {
            // A context whose startService throws IllegalStateException, as the platform does for
            // some background starts; the receiver has to catch it and schedule the alarm again.
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("not allowed to start service");
            }
        }, new Intent());
        assertEquals(SystemClock.elapsedRealtime() + 30000, alarms().getNextScheduledAlarm().triggerAtTime, 1000);
    }

    private void startNewDevice() throws Exception {
        Robolectric.buildActivity(KsdkInitActivity.class).setup();
        // Start-up counts as done only when the init event has reached the server and isSyncDevice
        // is saved.
        until(() -> server.events.contains("init:") && KSDKMsgUtil.getIsSyncDevice(app));
    }

    private void keepPurchase() {
        KSDKMsgUtil.saveIsPayAndNo(app, true);
        KSDKMsgUtil.saveOutTradeNo(app, "T1");
    }

    private static void startLoop() {
        // Creates the service and delivers one start command with start id 1.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Lets the loop's thread and its answer finish. */
    private static void settle() throws InterruptedException {
        // Half a second for the loop's background request, then an idle of the main looper to run
        // what it posted back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
