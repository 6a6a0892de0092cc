/*
 * Adds a clear mark at the end of an edit text. updateClear alone decides whether the mark shows,
 * and it runs after every text change and focus change; a release on the mark empties the text,
 * which runs updateClear again and hides it.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/** An edit text with a clear mark at its end while it has focus and text; tapping it clears. */
public class CleanableEditText extends AppCompatEditText {
    private final Drawable mClear;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawablesRelative draws a drawable at its own bounds, so they are set here: a
        // 40 px text size gives a 48 px square.
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawablesRelative();
        boolean show = isFocused() && isEnabled() && length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawablesRelative(d[0], d[1], show ? mClear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the mark's width inside the end padding: with width 600, padding 20 and
        // mark 48, releases at x ≥ 532 clear.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] == mClear
                && event.getX() >= getWidth() - getPaddingEnd() - mClear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
