/*
 * Adapts a LogonFragment to the picture-code helper's callback: progress and request calls pass
 * straight to the fragment, and a passed check sends the matching verification-code request.
 */
package com.taltevo.android.user.account

import com.taltevo.android.volley.framwork.Request

class LogonFragmentPictureCodeCallback(private val fragment: LogonFragment) : PictureCodeVerifyHelper.Callback {

    override fun showProgress() {
        fragment.showProgress()
    }

    override fun hideProgress() {
        fragment.hideProgress()
    }

    override fun executeRequest(request: Request<*>?) {
        fragment.executeRequest(request)
    }

    /**
     * Logon method 3 picks the app request; every other value uses the plain send-code request.
     */
    override fun verifiedSuccess() {
        // 3: app验证码登录
        if (fragment.mLogonMethod == 3) {
            fragment.sendCodeForLogonAppRequest()
        } else {
            fragment.sendCodeForLogonRequest()
        }
    }
}
