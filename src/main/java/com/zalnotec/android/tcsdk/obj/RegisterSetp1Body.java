/*
 * Reply type that only inherits BaseBody's common fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class RegisterSetp1Body extends BaseBody {
}
