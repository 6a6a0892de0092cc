/*
 * Gives a field focus and asks the input method to show the keyboard for it.
 */
package com.taltevo.android.sdk.widget.expression;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SmileyUtils {

    /** Focuses the field and opens the soft keyboard on it. */
    public static void showKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        // Focus comes first because the keyboard is shown for the focused view; a null context
        // only moves focus.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
