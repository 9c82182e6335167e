/*
 * Checks the SDK's stored settings through their static getters and savers, on the app given by
 * SdkTestBase. Before anything is saved, appid and gameid come from the manifest meta-data, and
 * both MsgUtil and MsgUtilTest are expected to read and overwrite the same stored values. Other
 * tests cover the '&'-joined list of bound user names, the defaults of the KSDKMsgUtil store, and
 * lookups in the StringParser table by number.
 */
package com.zalnotec.android.tcsdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;

import org.junit.Test;

public class StoresTest extends SdkTestBase {

    @Test
    public void savedValueFirstElseManifestMetaData() {
        Bundle metaData = new Bundle();
        metaData.putString("appid", "manifest-app");
        metaData.putInt("gameid", 5);
        // The meta-data goes onto Robolectric's package info before the first read, so the getters
        // fall back to it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("manifest-app", MsgUtil.getAppId(app));
        assertEquals("manifest-app", MsgUtilTest.getAppId(app));
        assertEquals(5, MsgUtil.getGameId(app));
        assertEquals(5, MsgUtilTest.getGameId(app));
        // No sign key is put in the meta-data, so the getter is expected to give null rather than
        // a default.
        assertNull(MsgUtil.getSignKey(app));

        // Saves and reads alternate between the two classes, so a value saved by one must be seen
        // by the other and must win over the manifest. The second round checks that a later save
        // overwrites.
        MsgUtil.saveAppId(app, "saved-app");
        MsgUtilTest.saveGameId(app, 6);
        assertEquals("saved-app", MsgUtilTest.getAppId(app));
        assertEquals(6, MsgUtil.getGameId(app));
        MsgUtilTest.saveAppId(app, "saved-again");
        MsgUtil.saveGameId(app, 7);
        assertEquals("saved-again", MsgUtil.getAppId(app));
        assertEquals(7, MsgUtilTest.getGameId(app));
    }

    @Test
    public void boundUsersListAddsAndCuts() {
        // Cutting a name from a list that is still empty is expected to answer false.
        assertFalse(MsgUtilTest.saveMobileNumberBindUserCut(app, "ann"));
        MsgUtilTest.saveMobileNumberBindUserCount(app, "ann");
        MsgUtilTest.saveMobileNumberBindUserCount(app, "bob");
        // Each add appends the name plus '&' in order, so "ann" then "bob" gives "ann&bob&".
        assertEquals("ann&bob&", MsgUtilTest.getMobileNumberBindUserCount(app));
        MsgUtilTest.saveMobileNumberBindUserCut(app, "ann");
        assertEquals("bob&", MsgUtilTest.getMobileNumberBindUserCut(app));
        // "carl" is not in the list, so cutting him leaves "bob&" unchanged.
        MsgUtilTest.saveMobileNumberBindUserCut(app, "carl");
        assertEquals("bob&", MsgUtilTest.getMobileNumberBindUserCut(app));
    }

    @Test
    public void sdkStoreDefaultsUntilSavedThenSavedValues() {
        assertEquals(1, KSDKMsgUtil.getAdsSyncStatus(app));
        assertEquals(1, KSDKMsgUtil.getSuspend(app));
        assertEquals(1, KSDKMsgUtil.getRegStatus(app));
        // The three values are joined, so the test passes only if each is "". A null would join as
        // "null" and fail.
        assertEquals("", KSDKMsgUtil.getLoginState(app) + KSDKMsgUtil.getUserId(app) + KSDKMsgUtil.getOutTradeNo(app));
        assertFalse(KSDKMsgUtil.getNewDevice(app) || KSDKMsgUtil.getIsPayAndNo(app) || KSDKMsgUtil.getIsSyncDevice(app));

        KSDKMsgUtil.saveAdsSyncStatus(app, 0);
        KSDKMsgUtil.saveSuspend(app, 0);
        KSDKMsgUtil.saveOutTradeNo(app, "T1");
        KSDKMsgUtil.saveIsPayAndNo(app, true);
        // Both values were saved as 0, so their sum is expected to be 0.
        assertEquals(0, KSDKMsgUtil.getAdsSyncStatus(app) + KSDKMsgUtil.getSuspend(app));
        assertEquals("T1", KSDKMsgUtil.getOutTradeNo(app));
        assertTrue(KSDKMsgUtil.getIsPayAndNo(app));
    }

    @Test
    public void stringTableAnswersItsKeysOnly() {
        assertFalse(StringParser.getString(1).isEmpty());
        // 999 has no entry in the table, and the lookup is expected to give null, not an empty
        // string.
        assertNull(StringParser.getString(999));
    }
}
