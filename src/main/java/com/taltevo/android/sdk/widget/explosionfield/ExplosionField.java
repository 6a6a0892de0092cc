/*
 * Stand-in for the particle "explosion" effect: no particles are drawn; explode() fades the view
 * briefly and runs the listener at once.
 */
package com.taltevo.android.sdk.widget.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField {

    /**
     * Every call returns a new instance holding no state.
     */
    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    /**
     * The listener runs at once, while the 300 ms fade from 0.3 back to full alpha is still going;
     * a null view skips the fade but not the listener.
     */
    public void explode(View view, Runnable listener) {
        if (view != null) {
            view.setAlpha(0.3f);
            view.animate().alpha(1f).setDuration(300).start();
        }
        listener.run();
    }
}
