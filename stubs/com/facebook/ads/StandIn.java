/**
 * Part of the Facebook Audience Network stand-in (not served): no network; every load answers on the main looper,
 * and an ad's content is a placeholder view that shows the word "Ad".
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());

    static void answer(Runnable callback) {
        main.post(callback);
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
