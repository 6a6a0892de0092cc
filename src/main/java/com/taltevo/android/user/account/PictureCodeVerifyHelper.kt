/*
 * Runs a picture-code challenge against the server and reports only the final success. verify
 * stores the phone and region, so a tap on the picture or a wrong answer can fetch a new picture
 * with them. Each fetched picture replaces the token that the next answer is sent with. One dialog
 * is built on the first picture and reused for all later ones. Progress and request sending go
 * through the Callback, so the host screen decides how requests run.
 */
package com.taltevo.android.user.account

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.taltevo.android.R
import com.taltevo.android.user.account.rest.GetPictureCodeRequest
import com.taltevo.android.user.account.rest.VerifyPictureCodeRequest
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.volley.framwork.Request
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.user.user.PictureCodeCommand
import com.taltevo.rest.user.user.PictureCodeRestResponse

/**
 * The picture-code check before an SMS code is sent: fetches the server's picture for the phone,
 * shows it with an input, has the server check the typed characters and on success calls
 * [Callback.verifiedSuccess]. A wrong answer brings a new picture; tapping the picture does too.
 */
class PictureCodeVerifyHelper(private val context: Context?, private val callback: Callback) : RestCallback {

    /**
     * As a fun interface, a lambda for verifiedSuccess is enough. By default progress is ignored
     * and requests are sent directly.
     */
    fun interface Callback {
        fun verifiedSuccess()

        fun showProgress() {}

        fun hideProgress() {}

        fun executeRequest(request: Request<*>?) {
            request?.send()
        }
    }

    private var mRegionCode: Int? = null
    private var mPhone = ""
    private var mToken: String? = null
    private var mDialog: AlertDialog? = null
    private var mImage: ImageView? = null
    private var mInput: EditText? = null

    fun verify(regionCode: Int?, phone: String) {
        mRegionCode = regionCode
        mPhone = phone
        val command = PictureCodeCommand()
        command.phone = phone
        command.regionCode = regionCode
        send(GetPictureCodeRequest(context, command), REST_GET_PICTURE)
    }

    /**
     * The id picks the branch in onRestComplete and onRestError, and the helper itself receives
     * the results.
     */
    private fun send(request: RestRequestBase, id: Int) {
        request.id = id
        request.restCallback = this
        callback.executeRequest(request.call())
    }

    private fun show(token: String?, image: String?) {
        val ctx = context ?: return
        mToken = token
        // Built once; later pictures only swap the image and clear the input in the same dialog.
        if (mDialog == null) {
            val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_picture_code, null)
            mImage = view.findViewById(R.id.iv_picture_code)
            mInput = view.findViewById(R.id.et_picture_code)
            mImage?.setOnClickListener { verify(mRegionCode, mPhone) }
            mDialog = AlertDialog.Builder(ctx)
                .setTitle(R.string.logon_picture_title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.logon_confirm, null)
                .create()
        }
        // The picture arrives as Base64 text of the image bytes and is decoded into a bitmap here.
        val bytes = Base64.decode(image ?: "", Base64.DEFAULT)
        mImage?.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        mInput?.setText("")
        mDialog?.let { dialog ->
            if (!dialog.isShowing) {
                dialog.show()
                // The button exists only after show(). Replacing its listener keeps the dialog
                // open on a tap, so the dialog closes only after a successful check.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { check() }
            }
        }
    }

    private fun check() {
        // A blank answer is rejected locally without sending a request.
        val code = mInput?.text?.toString()?.trim()
        if (code.isNullOrEmpty()) {
            ToastManager.show(context, R.string.logon_picture_title)
            return
        }
        val command = PictureCodeCommand()
        // The token ties the answer to the picture last shown.
        command.token = mToken
        command.code = code
        send(VerifyPictureCodeRequest(context, command), REST_VERIFY_PICTURE)
    }

    override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
        when (request?.id) {
            // Relies on the fetch request answering with a PictureCodeRestResponse; a missing
            // payload leaves the dialog unchanged.
            REST_GET_PICTURE -> (response as PictureCodeRestResponse).response?.let { show(it.token, it.image) }
            REST_VERIFY_PICTURE -> {
                mDialog?.dismiss()
                callback.verifiedSuccess()
            }
        }
        return true
    }

    override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
        // Only a rejected answer brings a new picture; a failed fetch changes nothing here.
        if (request?.id == REST_VERIFY_PICTURE) {
            verify(mRegionCode, mPhone)
        }
        return false
    }

    override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        if (state == RestRequestBase.RestState.RUNNING) callback.showProgress() else callback.hideProgress()
    }

    private companion object {
        const val REST_GET_PICTURE = 1
        const val REST_VERIFY_PICTURE = 2
    }
}
