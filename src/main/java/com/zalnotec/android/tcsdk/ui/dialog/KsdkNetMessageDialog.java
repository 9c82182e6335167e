/*
 * Non-cancelable message dialog with two buttons whose texts the caller sets. The left button
 * dismisses the dialog and finishes the host activity. The right button dismisses it and runs init
 * again on the instance returned by KsdkInitActivity.getInstance.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.ui.KsdkInitActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 网络错误提示：左键退出，右键重试初始化
 */
public class KsdkNetMessageDialog extends Dialog {

    public KsdkNetMessageDialog(final Context context, String msg, String left, String right) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("ksdk_dialog_net_message", "layout", CzUtils.getPackageName(context)));
        setCancelable(false);
        ((TextView) findViewById(id(context, "net_message_text"))).setText(msg);
        Button leftButton = (Button) findViewById(id(context, "net_message_left"));
        Button rightButton = (Button) findViewById(id(context, "net_message_right"));
        leftButton.setText(left);
        rightButton.setText(right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor must be an Activity, because this button
                // casts it in order to finish it.
                dismiss();
                ((Activity) context).finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The retry does not use this dialog's context; it goes through the static
                // getInstance accessor of KsdkInitActivity.
                KsdkInitActivity.getInstance().init();
            }
        });
    }

    /**
     * Looks up a view id by name in the package that CzUtils reports; getIdentifier returns 0 when
     * no such name exists.
     */
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", CzUtils.getPackageName(context));
    }
}
