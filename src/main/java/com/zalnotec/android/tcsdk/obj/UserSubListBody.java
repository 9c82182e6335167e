/*
 * Reply type using only BaseBody's inherited common fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class UserSubListBody extends BaseBody {
}
