/*
 * Binds a phone number, proven by an SMS code, to the user id it was started with, then opens the
 * main page as a logon. Both buttons validate the phone first; the code button sends a code
 * request and the bind button sends a BindPhoneCommand with the uid, phone, region and trimmed
 * code. Every request goes through send, which tags it with an id and this activity as callback,
 * so onRestComplete can tell the bind from the code request. Progress shows while a request runs.
 */
package com.taltevo.android.user.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.app.mmkv.UserInfoCache
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.user.account.rest.BindPhoneRequest
import com.taltevo.android.user.account.rest.SendCodeForLogonNewRequest
import com.taltevo.android.vendor.main.MainActivity
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.user.user.BindPhoneCommand
import com.taltevo.rest.user.user.SendCodeForLogonCommand

/** Binds a phone (checked by an SMS code) to a WeChat user the server does not know yet, then logs on. */
class BindPhoneActivity : BaseActivity(), RestCallback {
    private lateinit var mEtPhone: EditText
    private lateinit var mEtCode: EditText
    /**
     * Read from the cache once, when the activity object is created, and reused for every request
     * and the phone check.
     */
    private val mRegion = UserInfoCache.getPhoneRegion()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        mEtPhone = ActivityCompat.requireViewById(this, R.id.et_bind_phone)
        mEtCode = ActivityCompat.requireViewById(this, R.id.et_bind_code)
        ActivityCompat.requireViewById<View>(this, R.id.btn_bind_get_code).setOnClickListener {
            if (checkPhone()) {
                val command = SendCodeForLogonCommand()
                command.namespaceId = TaltevoApp.getBaseConfig().namespace
                command.phone = phone()
                command.regionCode = mRegion
                send(SendCodeForLogonNewRequest(this, command), REST_SEND_CODE)
            }
        }
        ActivityCompat.requireViewById<View>(this, R.id.btn_bind).setOnClickListener {
            if (!checkPhone()) {
                return@setOnClickListener
            }
            // isNullOrBlank also rejects a code of only spaces, matching the trimmed value sent
            // below.
            if (mEtCode.text.isNullOrBlank()) {
                showWarningTopTip(getString(R.string.sign_up_no_vcode))
                return@setOnClickListener
            }
            val command = BindPhoneCommand()
            // A missing uid extra becomes 0.
            command.uid = intent.getLongExtra(KEY_UID, 0)
            command.phone = phone()
            command.regionCode = mRegion
            command.verificationCode = mEtCode.text.toString().trim()
            send(BindPhoneRequest(this, command), REST_BIND)
        }
    }

    private fun phone() = mEtPhone.text.toString().trim()

    private fun checkPhone(): Boolean {
        if (phone().isEmpty()) {
            showWarningTopTip(getString(R.string.sign_up_no_phone))
            return false
        }
        return LoginUtils.checkPhone(this, mRegion.toString(), phone())
    }

    private fun send(request: RestRequestBase, id: Int) {
        request.id = id
        request.restCallback = this
        executeRequest(request.call())
    }

    override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
        // Only the bind answer leads on; any other success is the code request, which just tells
        // the user the code was sent.
        if (request?.id == REST_BIND) {
            MainActivity.actionByLogon(this, null)
            finish()
        } else {
            showWarningTopTip(getString(R.string.logon_code_sent))
        }
        return true
    }

    /**
     * Returns false for every failure, so nothing is handled here.
     */
    override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean = false

    override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        // Any state other than RUNNING, including null, hides the progress.
        if (state == RestRequestBase.RestState.RUNNING) showProgress() else hideProgress()
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val REST_SEND_CODE = 1
        private const val REST_BIND = 2

        /** After binding, the main page opens on a fresh task, for a tourist as for anyone. */
        fun actionActivity(context: Context?, uid: Long?, @Suppress("UNUSED_PARAMETER") fromTourist: Boolean) {
            // A null context starts nothing; a null uid is stored as 0.
            context?.startActivity(Intent(context, BindPhoneActivity::class.java).putExtra(KEY_UID, uid ?: 0L))
        }
    }
}
