/*
 * Reply type with only the inherited common BaseBody fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class GFListBody extends BaseBody {
}
