/*
 * Holds the phone and privacy logic that the logon screens share. Region codes default to 86 when
 * none is known, labels are formatted as "+code", and phone numbers are checked against a pattern
 * chosen by region. The privacy check either runs the continuation at once or shows a dialog whose
 * links go to the caller instead of a browser.
 */
package com.taltevo.android.user.account

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.taltevo.android.R
import com.taltevo.android.utils.manager.ToastManager

object LoginUtils {
    /**
     * Used whenever a region is missing, and the only code that gets the stricter mainland
     * pattern.
     */
    private const val MAINLAND = 86
    private val MAINLAND_PHONE = Regex("1\\d{10}")
    private val OTHER_PHONE = Regex("\\d{5,15}")

    /** Runs onContinue when the protocol is ticked; otherwise asks first, its links going to onProtocol. */
    fun verifyPrivacyAndContinue(context: Context?, checked: Boolean, onContinue: () -> Unit, onProtocol: (String) -> Unit) {
        if (checked) {
            onContinue()
            return
        }
        if (context == null) {
            return
        }
        val message = SpannableStringBuilder(HtmlCompat.fromHtml(context.getString(R.string.logon_privacy_message), HtmlCompat.FROM_HTML_MODE_LEGACY))
        // getSpans returns an array, so removing spans inside the loop doesn't disturb the
        // iteration. Each link keeps its range, but a tap now calls onProtocol with the link's
        // URL.
        for (span in message.getSpans(0, message.length, URLSpan::class.java)) {
            val start = message.getSpanStart(span)
            val end = message.getSpanEnd(span)
            message.removeSpan(span)
            message.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onProtocol(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.logon_privacy_title)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.logon_agree) { _, _ -> onContinue() }
            .show()
        // The message TextView exists only after show(), and without a LinkMovementMethod the
        // clickable spans would not react to taps.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Checks the phone against the region in the label ("+86" or "86"): a mainland number has 11
     * digits starting with 1, others 5 to 15 digits. Shows a tip when it does not fit.
     */
    fun checkPhone(activity: Activity?, regionLabel: String, phone: String): Boolean {
        // Only the label's digits count: "+852" gives "852", and a label without digits falls back
        // to "86".
        val region = regionLabel.filter { it.isDigit() }.ifEmpty { MAINLAND.toString() }
        // matches needs the whole string to fit. For 86, "12345678901" passes but "123456789012"
        // fails; for other regions any 5 to 15 digits pass.
        val valid = phone.matches(if (region == MAINLAND.toString()) MAINLAND_PHONE else OTHER_PHONE)
        if (!valid) {
            activity?.let { ToastManager.show(it, it.getString(R.string.logon_phone_invalid, region)) }
        }
        return valid
    }

    fun getRegionCode(code: Int?): Int = code ?: MAINLAND

    /**
     * A leading '+' is dropped and then re-added, so "852" and "+852" both give "+852". A null
     * regionCode or a bare "+" falls back to the numeric code, and then to 86.
     */
    fun getRegionCodeDisplay(regionCode: String?, code: Int?): CharSequence =
        "+" + (regionCode?.trimStart('+')?.ifEmpty { null } ?: getRegionCode(code))

    /** The region picker shows only where foreign phones are supported; the phone icon otherwise. */
    fun configRegionPickerVisible(regionPicker: View, phoneIcon: View, supportForeignPhone: Boolean) {
        regionPicker.visibility = if (supportForeignPhone) View.VISIBLE else View.GONE
        phoneIcon.visibility = if (supportForeignPhone) View.GONE else View.VISIBLE
    }

    fun getPhoneWithRegionCode(regionCode: String?, code: Int?, phone: String, supportForeignPhone: Boolean): String =
        if (supportForeignPhone) "${getRegionCodeDisplay(regionCode, code)} $phone" else phone
}
