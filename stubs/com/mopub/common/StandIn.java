/**
 * Part of the MoPub stand-in (mopub-sdk, not served): no network; the SDK start and every load answer on the main
 * looper, and an ad's content is a placeholder view that shows the word "Ad".
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandIn {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void answer(Runnable callback) {
        main.post(callback);
    }

    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
