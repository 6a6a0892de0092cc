/*
 * Adapts sign-up for the SaaS build with three SaaS requests that share activity state. signUp
 * records the phone and region it used, and the later verify and resend steps reuse those saved
 * values instead of rereading the inputs. Both later steps read the signup token from
 * UserInfoCache, so that cache must hold the current token before either one is sent. Replies
 * arrive at the activity itself under ids 1, 2 and 3.
 */
package com.taltevo.android.vendor.saas

import android.content.Context
import android.content.Intent

import com.taltevo.aggregation.rest.ResendVerificationCodeCommand
import com.taltevo.aggregation.rest.SignupCommand
import com.taltevo.aggregation.rest.VerifyAndLogonCommand
import com.taltevo.android.app.mmkv.UserInfoCache
import com.taltevo.android.push.PushPreferences
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.LoginUtils
import com.taltevo.android.user.account.SignUpActivity
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.vendor.saas.rest.SaasResendVerificationCodeRequest
import com.taltevo.android.vendor.saas.rest.SaasSignUpRequest
import com.taltevo.android.vendor.saas.rest.SaasVerifyAndLogonRequest
import com.taltevo.rest.user.DeviceIdentifierType

class SaasSignUpActivity : SignUpActivity() {

    override fun signUp() {
        val phone = mEtPhone.text.toString()
        // Saving region and phone here keeps the later steps tied to the number the code was sent
        // to, even if the user edits the field afterwards.
        mRegionToGetVCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        mPhoneToGetVCode = phone
        val signupCommand = SignupCommand().apply {
            token = phone
            regionCode = mRegionToGetVCode
            channel_id = StaticUtils.getTrackPid().toLong()
            ifExistsThenOverride = 0
        }
        val signupRequest = SaasSignUpRequest(this, signupCommand)
        signupRequest.id = 1
        signupRequest.restCallback = this
        executeRequest(signupRequest.call())
    }

    override fun verifyAndLogon() {
        val logonCommand = VerifyAndLogonCommand().apply {
            signupToken = UserInfoCache.getToken()
            verificationCode = mEtVCode.text.toString()
            // Only the SHA-256 digest of the chosen password is sent, together with the typed
            // code, the device identity and the push identifier.
            initialPassword = EncryptUtils.digestSHA256(mEtPassword.text.toString())
            deviceIdentifier = StaticUtils.getDeviceId()
            pusherIdentify = PushPreferences.getPushIdentify()
            regionCode = mRegionToGetVCode
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        // The request also receives the phone number saved by signUp, not the current contents of
        // the input.
        val logonRequest = SaasVerifyAndLogonRequest(this, logonCommand, mPhoneToGetVCode).apply {
            id = 2
            restCallback = this@SaasSignUpActivity
        }
        executeRequest(logonRequest.call())
    }

    override fun resendVerificationCode() {
        val resendVerificationCodeCommand = ResendVerificationCodeCommand().apply {
            signupToken = UserInfoCache.getToken()
            regionCode = mRegionToGetVCode
        }
        val resendVerificationCodeRequest = SaasResendVerificationCodeRequest(this, resendVerificationCodeCommand).apply {
            id = 3
            restCallback = this@SaasSignUpActivity
        }
        executeRequest(resendVerificationCodeRequest.call())
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context, passwordRegex: String?, passwordNoticeMsg: String?, logonRouter: String?) {
            val intent = Intent(context, SaasSignUpActivity::class.java)
            // The password rule, notice and logon router are carried as extras, and SINGLE_TOP
            // avoids stacking a second copy when this screen is already on top.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("passwordRegex", passwordRegex)
            intent.putExtra("passwordNoticeMsg", passwordNoticeMsg)
            intent.putExtra("key_logon_router", logonRouter)
            context.startActivity(intent)
        }
    }
}
