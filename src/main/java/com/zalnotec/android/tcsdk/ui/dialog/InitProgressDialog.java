/*
 * Non-cancelable dialog with no title and a size set by the caller, whose layout and image are
 * found by resource name. setAnimation spins the image one full turn per second, around its centre
 * and without end. findById lets subclasses look up more views by name.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 初始化进度弹窗：一张转动的图
 */
public class InitProgressDialog extends Dialog {
    private final ImageView image;

    public InitProgressDialog(Context context, int width, int height) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("ksdk_dialog_loading", "layout", CzUtils.getPackageName(context)));
        getWindow().setLayout(width, height);
        // Neither the back key nor an outside touch closes it, so it has to be dismissed in code.
        setCancelable(false);
        image = (ImageView) findViewById(context.getResources().getIdentifier("ksdk_loading_image", "id", CzUtils.getPackageName(context)));
    }

    public void setAnimation() {
        // A pivot at 0.5 of the image's own width and height is its centre, and LinearInterpolator
        // keeps the speed even, so each turn joins the next without a pause.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotate);
    }

    protected View findById(String name) {
        return findViewById(getContext().getResources().getIdentifier(name, "id", CzUtils.getPackageName(getContext())));
    }
}
