/*
 * Reply type that adds nothing to BaseBody's common fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class AdInit extends BaseBody {
}
