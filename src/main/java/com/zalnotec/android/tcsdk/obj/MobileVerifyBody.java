/*
 * Reply type that relies entirely on BaseBody's common fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class MobileVerifyBody extends BaseBody {
}
