/*
 * An EditText for a pay password that, when built from a layout, takes digits only and masks them
 * as a password.
 */
package com.zalnotec.android.tcsdk.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框
 */
public class PayPassword extends EditText {

    public PayPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
