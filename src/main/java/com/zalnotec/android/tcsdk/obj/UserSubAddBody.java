/*
 * Reply type that adds no fields to BaseBody.
 */
package com.zalnotec.android.tcsdk.obj;

public class UserSubAddBody extends BaseBody {
}
