/*
 * Maps one state number onto the button's enabled, activated and label settings.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.taltevo.android.R;

/** A submit button with three states: 0 disabled, 1 enabled, 2 running (disabled, says so). */
public class SubmitButton extends AppCompatButton {
    private final CharSequence mIdleText;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once at construction, so the label from the layout comes back whenever the
        // state leaves 2.
        mIdleText = getText();
    }

    public void updateState(int state) {
        // Any value other than 1 or 2 behaves like 0: disabled, not activated, idle label.
        setActivated(state == 2);
        setEnabled(state == 1);
        setText(state == 2 ? getContext().getString(R.string.logon_signing_in) : mIdleText);
    }
}
