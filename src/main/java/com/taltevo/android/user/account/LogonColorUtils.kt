/*
 * Loads the check-mark drawable for the logon screens' check boxes, or returns null when there is
 * no context.
 */
package com.taltevo.android.user.account

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.taltevo.android.R

object LogonColorUtils {

    /** The check mark of the logon screen's check boxes, bounded for setCompoundDrawables. */
    fun getProtocolCheckDrawable(context: Context?): Drawable? {
        // mutate() keeps state changes on this drawable from reaching other drawables loaded from
        // the same resource.
        val drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.logon_protocol_check) }?.mutate()
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }
}
