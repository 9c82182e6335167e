/*
 * Reply type limited to the fields inherited from BaseBody.
 */
package com.zalnotec.android.tcsdk.obj;

public class WallInfoBody extends BaseBody {
}
