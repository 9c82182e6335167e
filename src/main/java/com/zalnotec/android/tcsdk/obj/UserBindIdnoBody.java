/*
 * Reply type with nothing beyond the shared BaseBody fields.
 */
package com.zalnotec.android.tcsdk.obj;

public class UserBindIdnoBody extends BaseBody {
}
