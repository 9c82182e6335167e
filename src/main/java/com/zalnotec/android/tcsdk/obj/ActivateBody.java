/*
 * Reply with only the common fields it inherits from BaseBody.
 */
package com.zalnotec.android.tcsdk.obj;

public class ActivateBody extends BaseBody {
}
