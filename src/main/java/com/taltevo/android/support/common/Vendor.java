package com.taltevo.android.support.common;

import android.content.Context;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;

import java.util.Calendar;

public class Vendor {

    /** The copyright line: this year and the app's name. */
    public static CharSequence copyright() {
        Context context = TaltevoApp.getContext();
        return context.getString(R.string.logon_copyright, Calendar.getInstance().get(Calendar.YEAR),
                context.getString(R.string.app_name));
    }
}
