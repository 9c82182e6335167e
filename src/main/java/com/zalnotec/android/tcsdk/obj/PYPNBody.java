/*
 * Reply type carrying only the inherited BaseBody fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class PYPNBody extends BaseBody {
}
