/*
 * Runs the administrator-code step of a logon over EventBus. actionActivity starts it with the
 * region and phone shown in the message; the confirm button posts the trimmed code as an
 * AdminLogonVerificationCodeEvent, and the answer comes back as an AdminLogonVerifiedEvent on the
 * main thread, which closes the screen on success or shows the message under the field.
 * Registration happens at the end of onCreate and is undone in onDestroy, so events arrive only
 * while the views exist.
 */
package com.taltevo.android.user.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.user.account.event.AdminLogonVerificationCodeEvent
import com.taltevo.android.user.account.event.AdminLogonVerifiedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes the administrator's code for a logon that needs it and hands it to the logon screen,
 * then closes on success or shows why the logon failed.
 */
class AdminLogonVerificationActivity : BaseActivity() {
    private lateinit var mEtCode: EditText
    private lateinit var mTvError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_logon_verification)
        // Missing extras fall back to region 0 and an empty phone.
        val phone = LoginUtils.getPhoneWithRegionCode(null, intent.getIntExtra(KEY_REGION_CODE, 0),
            intent.getStringExtra(KEY_PHONE) ?: "", TaltevoApp.getBaseConfig().isSupportForeignPhone)
        ActivityCompat.requireViewById<TextView>(this, R.id.tv_admin_message).text = getString(R.string.logon_admin_message, phone)
        mEtCode = ActivityCompat.requireViewById(this, R.id.et_admin_code)
        mTvError = ActivityCompat.requireViewById(this, R.id.tv_admin_error)
        ActivityCompat.requireViewById<View>(this, R.id.btn_admin_confirm).setOnClickListener {
            val code = mEtCode.text.toString().trim()
            if (code.isEmpty()) {
                showWarningTopTip(getString(R.string.sign_up_no_vcode))
            } else {
                // The previous error is cleared before each new attempt so only the latest answer
                // shows.
                mTvError.text = null
                EventBus.getDefault().post(AdminLogonVerificationCodeEvent(code))
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminLogonVerified(event: AdminLogonVerifiedEvent) {
        if (event.success) {
            finish()
        } else {
            mTvError.text = event.message
        }
    }

    companion object {
        private const val KEY_REGION_CODE = "region_code"
        private const val KEY_PHONE = "phone"

        fun actionActivity(context: Context, regionCode: Int, phone: String) {
            // SINGLE_TOP reuses the screen when it is already on top instead of stacking a second
            // one.
            context.startActivity(Intent(context, AdminLogonVerificationActivity::class.java)
                .putExtra(KEY_REGION_CODE, regionCode).putExtra(KEY_PHONE, phone)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
