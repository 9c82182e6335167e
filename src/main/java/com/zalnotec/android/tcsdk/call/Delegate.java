/*
 * Holds the game's pay callback in one static field that the pay screens read.
 */
package com.zalnotec.android.tcsdk.call;

/**
 * 游戏设置的回调
 */
public class Delegate {
    public static PayCallbackListener payCallbackListener;
}
