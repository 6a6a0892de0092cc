/*
 * Drops a repeat click on the same view within 400 ms of the last accepted one; the time only
 * advances on accepted clicks, so taps at 0, 300 and 500 ms run onMildClick at 0 and 500.
 */
package com.taltevo.android.sdk.widget;

import android.view.View;

/** A click listener that ignores a second tap on the same view within a short interval. */
public abstract class MildClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 400;
    private View mLastView;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (v == mLastView && now - mLastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        mLastView = v;
        mLastClickTime = now;
        onMildClick(v);
    }

    public abstract void onMildClick(View v);
}
