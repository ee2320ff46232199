package com.easy.launcher;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's text toast for an app that targets SDK 20: a LinearLayout holding the message's
 * TextView, as ToastUtil expects. Robolectric's own text toasts have no view.
 */
@Implements(Toast.class)
public class PhoneToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
