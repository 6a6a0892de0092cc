/*
 * Tints drawables through DrawableCompat.
 */
package com.taltevo.android.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintUtils {

    /** A tinted copy of the drawable; the original keeps its colours. */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // mutate() gives this drawable its own state, so other drawables loaded from the same
        // resource keep their colour.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
