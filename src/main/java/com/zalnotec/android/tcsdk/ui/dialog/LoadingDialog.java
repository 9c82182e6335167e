/*
 * Loading spinner sized to wrap its content that also shows the given text; the text view is found
 * by name and made visible. loaddailogClosed only dismisses the dialog.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 请求进行中的加载弹窗
 */
public class LoadingDialog extends InitProgressDialog {

    public LoadingDialog(Context context, String text) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = (TextView) findById("ksdk_loading_text");
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void loaddailogClosed() {
        dismiss();
    }
}
