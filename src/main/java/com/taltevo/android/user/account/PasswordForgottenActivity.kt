/*
 * Drives the password reset screen through three server calls that must run in order: send a code,
 * check it, then reset. Each request carries an id, and onRestComplete uses that id to move to the
 * next step, so the ids set in the request methods must match the branches there. Every step reads
 * the phone field and mCurrentRegion afresh. The region row and the handling of the picker result
 * are shared with SignUpActivity through its companion helpers.
 */
package com.taltevo.android.user.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.core.app.ActivityCompat

import com.taltevo.aggregation.rest.ResetPasswordCommand
import com.taltevo.aggregation.rest.SendVerificationCodeCommand
import com.taltevo.aggregation.rest.VerifyCodeCommand
import com.taltevo.android.R
import com.taltevo.android.app.mmkv.UserInfoCache
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.rest.CheckVerifyCodeRequest
import com.taltevo.android.user.account.rest.ResetPasswordRequest
import com.taltevo.android.user.account.rest.SendVerificationCodeRequest
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.region.RegionCodeDTO
import com.taltevo.rest.user.DeviceIdentifierType

/**
 * Password reset: phone → get the code (id 1), code → check it (id 3), new password → reset (id 2),
 * then back to the logon screen.
 */
open class PasswordForgottenActivity : BaseActivity(), RestCallback {

    lateinit var mEtPhone: EditText
    lateinit var mEtVCode: EditText
    lateinit var mEtPasswd: EditText
    var mCurrentRegion: RegionCodeDTO? = null
    private var mPasswordRegex: String? = null
    private var mPasswordNoticeMsg: String? = null
    private lateinit var mLayoutPassword: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_forgotten)
        mPasswordRegex = intent.getStringExtra(SignUpActivity.KEY_PASSWORD_REGEX)
        mPasswordNoticeMsg = intent.getStringExtra(SignUpActivity.KEY_PASSWORD_NOTICE_MSG)
        // Starts from the cached phone region with no display label, so the row shows the numeric
        // code as "+code" until a region is picked.
        mCurrentRegion = RegionCodeDTO().apply { code = UserInfoCache.getPhoneRegion() }
        SignUpActivity.initRegionRow(this, mCurrentRegion)
        mEtPhone = ActivityCompat.requireViewById(this, R.id.et_forgotten_phone)
        mEtVCode = ActivityCompat.requireViewById(this, R.id.et_forgotten_vcode)
        mEtPasswd = ActivityCompat.requireViewById(this, R.id.et_forgotten_password)
        mLayoutPassword = ActivityCompat.requireViewById(this, R.id.layout_forgotten_password)
        SignUpActivity.showPasswordNotice(ActivityCompat.requireViewById(this, R.id.tv_forgotten_password_notice), mPasswordNoticeMsg)
        ActivityCompat.requireViewById<View>(this, R.id.btn_forgotten_get_vcode).setOnClickListener {
            // checkPhone shows its own tip for an empty or ill-formed number, so nothing more is
            // needed here when it fails.
            if (SignUpActivity.checkPhone(this, mCurrentRegion, mEtPhone.text.toString())) getVcode()
        }
        ActivityCompat.requireViewById<View>(this, R.id.btn_forgotten_check_vcode).setOnClickListener {
            if (mEtVCode.text.isEmpty()) showWarningTopTip(getString(R.string.sign_up_no_vcode)) else checkVerifyCode()
        }
        ActivityCompat.requireViewById<View>(this, R.id.btn_forgotten_reset).setOnClickListener {
            // Only a password that passes the rule from the intent reaches the server.
            if (SignUpActivity.checkPassword(this, mPasswordRegex, mPasswordNoticeMsg, mEtPasswd.text.toString())) requestResetPassword()
        }
    }

    open fun getVcode() {
        val command = SendVerificationCodeCommand().apply {
            phone = mEtPhone.text.toString()
            // A region without a code is sent as 86.
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        }
        val request = SendVerificationCodeRequest(this, command)
        request.id = 1
        request.restCallback = this
        executeRequest(request.call())
    }

    open fun checkVerifyCode() {
        val command = VerifyCodeCommand().apply {
            phone = mEtPhone.text.toString()
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
            verificationCode = mEtVCode.text.toString()
            deviceIdentifier = StaticUtils.getDeviceId()
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        val request = CheckVerifyCodeRequest(this, command)
        request.id = 3
        request.restCallback = this
        executeRequest(request.call())
    }

    open fun requestResetPassword() {
        val command = ResetPasswordCommand().apply {
            // The account is identified by the phone field as it reads now, so editing the field
            // after the code check changes which account is reset.
            identifierToken = mEtPhone.text.toString()
            // Only the SHA-256 digest of the password leaves the device, the same form
            // SignUpActivity sends for a new account.
            newPassword = EncryptUtils.digestSHA256(mEtPasswd.text.toString())
        }
        val request = ResetPasswordRequest(this, command)
        request.id = 2
        request.restCallback = this
        executeRequest(request.call()?.setIgnoreHistory(true))
    }

    override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
        when (request?.id) {
            // The toast repeats the number the code went to, with its region prefix only where
            // foreign phones are supported.
            1 -> SignUpActivity.showCodeSent(this, mCurrentRegion?.regionCode,
                LoginUtils.getRegionCode(mCurrentRegion?.code), mEtPhone.text.toString())
            // The new-password row appears only once the server has accepted the code.
            3 -> mLayoutPassword.visibility = View.VISIBLE
            2 -> {
                ToastManager.show(this, R.string.saas_password_reset)
                finish()
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that isn't a picked region leaves the current region unchanged.
        mCurrentRegion = SignUpActivity.pickedRegion(this, requestCode, resultCode, data) ?: mCurrentRegion
    }

    /**
     * There is no step-specific error handling, so a failed call leaves the screen at its current
     * step.
     */
    override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean = false

    override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        // Every state other than RUNNING, including null, hides the progress.
        if (state == RestRequestBase.RestState.RUNNING) showProgress() else hideProgress()
    }

    companion object {
        @JvmStatic
        fun actionActivity(context: Context?, passwordRegex: String?, passwordNoticeMsg: String?) {
            // With no context, nothing is started.
            context ?: return
            val intent = Intent(context, PasswordForgottenActivity::class.java)
            intent.putExtra(SignUpActivity.KEY_PASSWORD_REGEX, passwordRegex)
            intent.putExtra(SignUpActivity.KEY_PASSWORD_NOTICE_MSG, passwordNoticeMsg)
            context.startActivity(intent)
        }
    }
}
