/*
 * Runs the sign-up screen and holds the companion helpers that PasswordForgottenActivity shares:
 * the intent keys, the region row and picker result, the code-sent toast, and the phone and
 * password checks. Sign-up snapshots the phone and region it used, so the verify and resend calls
 * that follow target the same number even if the fields change. Each request's id tells
 * onRestComplete which step finished. A successful verify leads to the main screen only once the
 * app is actually logged in.
 */
package com.taltevo.android.user.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.taltevo.aggregation.rest.ResendVerificationCodeCommand
import com.taltevo.aggregation.rest.SignupCommand
import com.taltevo.aggregation.rest.VerifyAndLogonCommand
import com.taltevo.android.R
import com.taltevo.android.app.LogonHelper
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.app.mmkv.UserInfoCache
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.push.PushPreferences
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.rest.ResendVerificationCodeRequest
import com.taltevo.android.user.account.rest.SignUpRequest
import com.taltevo.android.user.account.rest.VerifyAndLogonRequest
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.main.MainActivity
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.region.RegionCodeDTO
import com.taltevo.rest.user.DeviceIdentifierType

/**
 * Sign-up: phone → sign up (id 1, the server sends a code and the request keeps the sign-up token),
 * then code and password → verify and logon (id 2); resend the code (id 3).
 */
open class SignUpActivity : BaseActivity(), RestCallback {

    lateinit var mEtPhone: EditText
    lateinit var mEtVCode: EditText
    lateinit var mEtPassword: EditText
    var mCurrentRegion: RegionCodeDTO? = null
    /**
     * The region and phone as sent with the sign-up request; verify and resend reuse them rather
     * than the fields.
     */
    var mRegionToGetVCode: Int? = null
    var mPhoneToGetVCode: String = ""
    private var mPasswordRegex: String? = null
    private var mPasswordNoticeMsg: String? = null
    private var mLogonRouter: String? = null
    private lateinit var mLayoutVerify: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        mPasswordRegex = intent.getStringExtra(KEY_PASSWORD_REGEX)
        mPasswordNoticeMsg = intent.getStringExtra(KEY_PASSWORD_NOTICE_MSG)
        mLogonRouter = intent.getStringExtra(KEY_LOGON_ROUTER)
        // Starts from the cached phone region, which the picker result replaces in
        // onActivityResult.
        mCurrentRegion = RegionCodeDTO().apply { code = UserInfoCache.getPhoneRegion() }
        initRegionRow(this, mCurrentRegion)
        mEtPhone = ActivityCompat.requireViewById(this, R.id.et_sign_up_phone)
        mEtVCode = ActivityCompat.requireViewById(this, R.id.et_sign_up_vcode)
        mEtPassword = ActivityCompat.requireViewById(this, R.id.et_sign_up_password)
        mLayoutVerify = ActivityCompat.requireViewById(this, R.id.layout_sign_up_verify)
        showPasswordNotice(ActivityCompat.requireViewById(this, R.id.tv_sign_up_password_notice), mPasswordNoticeMsg)
        ActivityCompat.requireViewById<View>(this, R.id.btn_sign_up).setOnClickListener {
            if (checkPhone(this, mCurrentRegion, mEtPhone.text.toString())) signUp()
        }
        ActivityCompat.requireViewById<View>(this, R.id.btn_sign_up_verify).setOnClickListener {
            // Only the password is checked locally; the code goes to the server as typed.
            if (checkPassword(this, mPasswordRegex, mPasswordNoticeMsg, mEtPassword.text.toString())) verifyAndLogon()
        }
        ActivityCompat.requireViewById<View>(this, R.id.btn_sign_up_resend).setOnClickListener { resendVerificationCode() }
    }

    open fun signUp() {
        val phone = mEtPhone.text.toString()
        // A region without a code becomes 86 here, and that value is kept for the later steps.
        mRegionToGetVCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        mPhoneToGetVCode = phone
        val command = SignupCommand().apply {
            // The phone number itself is sent as the sign-up token.
            token = phone
            regionCode = mRegionToGetVCode
            channel_id = StaticUtils.getTrackPid().toLong()
            ifExistsThenOverride = 0
        }
        val request = SignUpRequest(this, command)
        request.id = 1
        request.restCallback = this
        executeRequest(request.call())
    }

    open fun verifyAndLogon() {
        val command = VerifyAndLogonCommand().apply {
            // The sign-up token comes from UserInfoCache, so verify and resend depend on the
            // sign-up step having succeeded.
            signupToken = UserInfoCache.getToken()
            verificationCode = mEtVCode.text.toString()
            // Only the SHA-256 digest of the password is sent, the same form the reset screen
            // uses.
            initialPassword = EncryptUtils.digestSHA256(mEtPassword.text.toString())
            deviceIdentifier = StaticUtils.getDeviceId()
            pusherIdentify = PushPreferences.getPushIdentify()
            regionCode = mRegionToGetVCode
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        // The phone given here is the one used for sign-up, not the current field.
        val request = VerifyAndLogonRequest(this, command, mPhoneToGetVCode)
        request.id = 2
        request.restCallback = this
        executeRequest(request.call()?.setIgnoreHistory(true))
    }

    open fun resendVerificationCode() {
        val command = ResendVerificationCodeCommand().apply {
            signupToken = UserInfoCache.getToken()
            regionCode = mRegionToGetVCode
        }
        val request = ResendVerificationCodeRequest(this, command)
        request.id = 3
        request.restCallback = this
        executeRequest(request.call())
    }

    override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
        when (request?.id) {
            // Sign-up and resend both mean a code was sent, so the verify row appears and the
            // toast names the number. With a null label the prefix comes from the numeric code:
            // 852 and "91234567" give "+852 91234567" where foreign phones are supported.
            1, 3 -> {
                mLayoutVerify.visibility = View.VISIBLE
                showCodeSent(this, null, mRegionToGetVCode, mPhoneToGetVCode)
            }
            2 -> {
                // A completed request isn't enough. If LogonHelper reports no session, the screen
                // stays open with a warning.
                if (!LogonHelper.isLoggedIn()) {
                    showWarningTopTip(getString(R.string.saas_logon_failed))
                    return true
                }
                // The router from the intent is handed on to the main screen.
                MainActivity.actionByLogon(this, mLogonRouter)
                finish()
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mCurrentRegion = pickedRegion(this, requestCode, resultCode, data) ?: mCurrentRegion
    }

    override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean = false

    override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        if (state == RestRequestBase.RestState.RUNNING) showProgress() else hideProgress()
    }

    companion object {
        const val KEY_PASSWORD_REGEX = "passwordRegex"
        const val KEY_PASSWORD_NOTICE_MSG = "passwordNoticeMsg"
        const val KEY_LOGON_ROUTER = "key_logon_router"
        /**
         * Private, but both screens use it through initRegionRow and pickedRegion, so the request
         * code and the check on it stay in step.
         */
        private const val REQUEST_CODE_REGION = 101

        @JvmStatic
        fun actionActivity(context: Context?, passwordRegex: String?, passwordNoticeMsg: String?, logonRouter: String?) {
            context ?: return
            val intent = Intent(context, SignUpActivity::class.java)
            intent.putExtra(KEY_PASSWORD_REGEX, passwordRegex)
            intent.putExtra(KEY_PASSWORD_NOTICE_MSG, passwordNoticeMsg)
            intent.putExtra(KEY_LOGON_ROUTER, logonRouter)
            context.startActivity(intent)
        }

        internal fun showPasswordNotice(tvNotice: TextView, notice: String?) {
            tvNotice.text = notice
            // A null or empty notice hides the view instead of showing a blank line.
            tvNotice.visibility = if (notice.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        internal fun showCodeSent(context: Context, regionCode: String?, code: Int?, phone: String) {
            val supportForeignPhone = TaltevoApp.getBaseConfig().isSupportForeignPhone()
            ToastManager.showToastLong(context, context.getString(R.string.vcode_has_send_to,
                LoginUtils.getPhoneWithRegionCode(regionCode, code, phone, supportForeignPhone)))
        }

        /** The region row as the logon screen has it: its label, shown only where foreign phones are supported, opens the region list. */
        internal fun initRegionRow(activity: BaseActivity, region: RegionCodeDTO?) {
            // The label starts with the given region's display form, such as "+86", and a tap
            // opens the region list for a result with REQUEST_CODE_REGION.
            val label = ActivityCompat.requireViewById<TextView>(activity, R.id.tv_region_code)
            label.text = LoginUtils.getRegionCodeDisplay(region?.regionCode, region?.code)
            label.setOnClickListener { ChoiceCountryAndRegionActivity.actionActivityForResult(activity, REQUEST_CODE_REGION) }
            LoginUtils.configRegionPickerVisible(label, ActivityCompat.requireViewById(activity, R.id.iv_phone),
                TaltevoApp.getBaseConfig().isSupportForeignPhone())
        }

        /** The region picked in the region list ("region_json"), shown on the label; null for any other result. */
        internal fun pickedRegion(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?): RegionCodeDTO? {
            // Other requests, a cancelled pick or missing data all give null, and callers then
            // keep their current region.
            if (requestCode != REQUEST_CODE_REGION || resultCode != Activity.RESULT_OK || data == null) return null
            val region = GsonHelper.fromJson(data.getStringExtra("region_json"), RegionCodeDTO::class.java)
            // The label takes the picked region's display text, which the region list builds as
            // "+code".
            ActivityCompat.requireViewById<TextView>(activity, R.id.tv_region_code).text = region?.regionCode
            return region
        }

        internal fun checkPhone(activity: BaseActivity, region: RegionCodeDTO?, phone: String): Boolean {
            // An empty phone gets its own tip before the format check.
            if (phone.isEmpty()) {
                activity.showWarningTopTip(activity.getString(R.string.sign_up_no_phone))
                return false
            }
            // The label is rebuilt from the region, such as "+852", and LoginUtils keeps only its
            // digits to pick the pattern.
            return LoginUtils.checkPhone(activity, LoginUtils.getRegionCodeDisplay(region?.regionCode, region?.code).toString(), phone)
        }

        /** The password against the server's rule (any non-empty one when there is none); a mismatch shows the rule's notice. */
        internal fun checkPassword(activity: BaseActivity, regex: String?, notice: String?, password: String): Boolean {
            // Regex.matches needs the whole password to fit: with "[a-z0-9]{8,16}", "abc12345"
            // passes but "abc123" does not.
            val valid = if (regex.isNullOrEmpty()) password.isNotEmpty() else Regex(regex).matches(password)
            // The notice sent with the rule explains a mismatch; without one, a generic message is
            // shown.
            if (!valid) activity.showWarningTopTip(if (notice.isNullOrEmpty()) activity.getString(R.string.saas_password_invalid) else notice)
            return valid
        }
    }
}
