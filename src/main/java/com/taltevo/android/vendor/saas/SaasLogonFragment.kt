/*
 * Adapts the shared logon screen for the SaaS build by swapping in SaaS request types for password
 * logon, sending and checking SMS codes, and fetching register settings. Most requests report back
 * to the fragment itself as their callback. Only the register-settings request uses the private
 * restCallback, which toggles progress, shows or hides the sign-up entry, and then opens sign-up
 * or password reset depending on the from value stored on the request. The WeChat logon entry and
 * its divider are hidden once the base view setup has run.
 */
package com.taltevo.android.vendor.saas

import android.os.Bundle
import android.view.View

import com.taltevo.aggregation.rest.LogonCommand
import com.taltevo.aggregation.rest.SendVerificationCodeCommand
import com.taltevo.aggregation.rest.VerifyCodeCommand
import com.taltevo.aggregation.rest.aggregation.PersonGetUserRegisterSettingRestResponse
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.LoginUtils
import com.taltevo.android.user.account.LogonFragment
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.vendor.saas.rest.SaasGetUserRegisterSettingRequest
import com.taltevo.android.vendor.saas.rest.SaasLogonRequest
import com.taltevo.android.vendor.saas.rest.SaasSendCodeForLogonRequest
import com.taltevo.android.vendor.saas.rest.SaasVerifyCodeLogonRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.common.TrueOrFalseFlag
import com.taltevo.rest.user.DeviceIdentifierType
import com.taltevo.rest.user.user.GetUserRegisterSettingResponse

class SaasLogonFragment : LogonFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // saas版本隐藏微信登录
        mViewBinding.tvWxLogon.visibility = View.GONE
        mViewBinding.dividerThirdMethod.visibility = View.GONE
    }

    /**
     * Only REST_GET_USER_REGISTER_SETTING is handled here; other request ids fall through with no
     * effect.
     */
    private val restCallback: RestCallback = object : RestCallback {

        override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
            when (request?.id) {
                REST_GET_USER_REGISTER_SETTING -> {
                    // Assumes the response for this id is a
                    // PersonGetUserRegisterSettingRestResponse, so any other type would throw
                    // ClassCastException; the inner response may still be null.
                    val getUserResponse = (response as PersonGetUserRegisterSettingRestResponse).response

                    // The sign-up entry is hidden only when registNotAllowedFlag maps to TRUE; any
                    // other result, including a null response, leaves it visible.
                    mViewBinding.tvRegist.visibility = if (TrueOrFalseFlag.fromCode(getUserResponse?.registNotAllowedFlag) == TrueOrFalseFlag.TRUE) View.GONE else View.VISIBLE
                    if (null != getUserResponse) {
                        // The from value given to getUserRegisterSettingReq picks the next screen:
                        // 1 opens sign-up, 2 opens password reset, and any other value only
                        // updates the sign-up visibility.
                        when ((request as SaasGetUserRegisterSettingRequest).from) {
                            1 -> {
                                redirectToSignUp(getUserResponse)
                            }
                            2 -> {
                                redirectToResetPassword(getUserResponse)
                            }
                        }
                    }
                }
            }
            // Returns true for every request, including ids this callback does not handle.
            return true
        }

        override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
            when (request?.id) {
                REST_GET_USER_REGISTER_SETTING -> {
                    when (state) {
                        RestRequestBase.RestState.RUNNING -> showProgress()
                        // Each finishing or idle state hides progress, so the indicator shown on
                        // RUNNING is cleared however the request ends.
                        RestRequestBase.RestState.DONE, RestRequestBase.RestState.QUIT, RestRequestBase.RestState.IDEL -> hideProgress()
                        else -> { }
                    }
                }
            }
        }

        override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
            // Returning false marks errors as not handled by this callback.
            return false
        }
    }

    /**
     * The password is sent only as its SHA-256 digest in the command, while the raw text is handed
     * separately to SaasLogonRequest; the reply goes to the fragment under REST_LOGON, and the
     * call is set to ignore history.
     */
    override fun logon(verificationCode: String?) {
        val logonCommand = LogonCommand().apply {
            userIdentifier = mViewBinding.etPhone.text.toString()
            password = EncryptUtils.digestSHA256(mViewBinding.etPassword.text.toString())
            deviceIdentifier = StaticUtils.getDeviceId()
            // mCurrentRegion may be null, and then a null code is passed to
            // LoginUtils.getRegionCode.
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        val logonRequest = SaasLogonRequest(context, logonCommand, mViewBinding.etPassword.text.toString()).apply {
            restCallback = this@SaasLogonFragment
            id = REST_LOGON
        }
        executeRequest(logonRequest.call()?.setIgnoreHistory(true))
    }

    /**
     * 发送获取验证码请求
     */
    override fun sendCodeForLogonRequest() {
        // Phone and region are read from the inputs at call time, and the reply comes back to the
        // fragment under REST_SEND_CODE_FOR_LOGON.
        val sendVerificationCodeCommand = SendVerificationCodeCommand().apply {
            this.phone = mViewBinding.etPhone.text.toString()
            this.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        }
        val sendCodeForLogonRequest = SaasSendCodeForLogonRequest(context, sendVerificationCodeCommand).apply {
            id = REST_SEND_CODE_FOR_LOGON
            restCallback = this@SaasLogonFragment
        }
        executeRequest(sendCodeForLogonRequest.call())
    }

    /**
     * 验证验证码成功以后登陆请求(app验证码登陆)
     */
    override fun verificationCodeForAppLogonRequest() {
        // Phone, region, typed code and device identity travel in one request, so checking the
        // code and logging on share a single call under REST_VERIFICATION_CODE_FOR_APP_LOGON.
        val verifyCodeCommand = VerifyCodeCommand().apply {
            phone = mViewBinding.etPhone.text.toString()
            regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
            verificationCode = mViewBinding.etVcode.text.toString()
            deviceIdentifier = StaticUtils.getDeviceId()
            deviceIdentifierType = DeviceIdentifierType.DEVICE_LOGIN.name
        }
        val verificationCodeForAppLogonRequest = SaasVerifyCodeLogonRequest(context, verifyCodeCommand).apply {
            id = REST_VERIFICATION_CODE_FOR_APP_LOGON
            restCallback = this@SaasLogonFragment
        }
        executeRequest(verificationCodeForAppLogonRequest.call())
    }

    /**
     * Unlike the other requests, this one uses the private restCallback, and from is stored on the
     * request so the reply can choose between sign-up and reset.
     */
    override fun getUserRegisterSettingReq(from: Int) {
        val request = SaasGetUserRegisterSettingRequest(context, from).apply {
            id = REST_GET_USER_REGISTER_SETTING
            restCallback = this@SaasLogonFragment.restCallback
        }
        executeRequest(request.call())
    }

    override fun redirectToSignUp(response: GetUserRegisterSettingResponse) {
        // Does nothing when context is null, for example once the fragment is detached; the
        // password rule, its notice and mLogonRouter go to the sign-up screen.
        context?.let { SaasSignUpActivity.startActivity(it, response.passwordRegex, response.passwordNoticeMsg, mLogonRouter) }
    }

    override fun redirectToResetPassword(response: GetUserRegisterSettingResponse) {
        context?.let { SaasPasswordForgottenActivity.actionActivity(it, response.passwordRegex, response.passwordNoticeMsg) }
    }

    companion object {

        @JvmStatic
        fun newInstance(fromTourist: Boolean, logonRouter: String?): SaasLogonFragment {
            val fragment = SaasLogonFragment()
            val args = Bundle()
            args.putBoolean("key_from_tourist", fromTourist)
            args.putString("key_logon_router", logonRouter)
            fragment.arguments = args
            return fragment
        }
    }
}
