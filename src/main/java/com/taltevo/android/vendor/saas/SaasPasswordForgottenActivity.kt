/*
 * Adapts password recovery for the SaaS build: the screen opens with the password rule and notice
 * as extras, and SaaS requests replace the three network steps of the base flow. Each request
 * reports to the activity itself and is tagged with an id: 1 for sending the code, 3 for checking
 * it and 2 for the reset, so the shared callback can tell the replies apart.
 */
package com.taltevo.android.vendor.saas

import android.content.Context
import android.content.Intent

import com.taltevo.aggregation.rest.ResetPasswordCommand
import com.taltevo.aggregation.rest.SendVerificationCodeCommand
import com.taltevo.aggregation.rest.VerifyCodeCommand
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.LoginUtils
import com.taltevo.android.user.account.PasswordForgottenActivity
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.vendor.saas.rest.SaasCheckVerifyCodeRequest
import com.taltevo.android.vendor.saas.rest.SaasResetPasswordRequest
import com.taltevo.android.vendor.saas.rest.SaasSendVerificationCodeRequest
import com.taltevo.rest.user.DeviceIdentifierType

class SaasPasswordForgottenActivity : PasswordForgottenActivity() {

    companion object {

        fun actionActivity(context: Context, passwordRegex: String?, passwordNoticeMsg: String?) {
            val intent = Intent(context, SaasPasswordForgottenActivity::class.java)
            // SINGLE_TOP reuses this activity if it is already on top instead of stacking a second
            // copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("passwordRegex", passwordRegex)
            intent.putExtra("passwordNoticeMsg", passwordNoticeMsg)
            context.startActivity(intent)
        }
    }

    override fun getVcode() {
        val command = SendVerificationCodeCommand().apply {
            phone = mEtPhone.text.toString()
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        }
        val request = SaasSendVerificationCodeRequest(this, command)
        request.id = 1
        request.restCallback = this
        executeRequest(request.call())
    }

    override fun checkVerifyCode() {
        // Device identity is sent along with the code check, using the same fields as code logon
        // in the logon fragment.
        val command = VerifyCodeCommand().apply {
            phone = mEtPhone.text.toString()
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
            verificationCode = mEtVCode.text.toString()
            deviceIdentifier = StaticUtils.getDeviceId()
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        val request = SaasCheckVerifyCodeRequest(this, command)
        request.id = 3
        request.restCallback = this
        executeRequest(request.call())
    }

    override fun requestResetPassword() {
        val resetPasswordCommand = ResetPasswordCommand().apply {
            // The phone number is used as the identifierToken, and only the SHA-256 digest of the
            // new password is sent.
            identifierToken = mEtPhone.text.toString()
            newPassword = EncryptUtils.digestSHA256(mEtPasswd.text.toString())
        }
        val request = SaasResetPasswordRequest(this, resetPasswordCommand)
        request.id = 2
        request.restCallback = this
        executeRequest(request.call())
    }
}
