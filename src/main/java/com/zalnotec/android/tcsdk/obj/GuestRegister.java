/*
 * Guest reply holding just the shared BaseBody fields, nothing more.
 */
package com.zalnotec.android.tcsdk.obj;

public class GuestRegister extends BaseBody {
}
