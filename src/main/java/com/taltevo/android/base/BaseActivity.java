/*
 * Gives every screen one lazily made progress dialog, a toast tip and a way to send requests. The
 * dialog is dismissed in onDestroy.
 */
package com.taltevo.android.base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.taltevo.android.utils.manager.ToastManager;
import com.taltevo.android.volley.framwork.Request;

/** The app's activity: progress dialog, tips and requests. */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    public void showProgress() {
        showProgress(null);
    }

    @SuppressWarnings("deprecation")
    public void showProgress(String msg) {
        // The dialog is made once and reused. It cannot be cancelled, so only hideProgress closes
        // it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        // Calling it again while the dialog shows only changes the message.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void executeRequest(Request<?> request) {
        // A null request is ignored.
        if (request != null) {
            request.send();
        }
    }

    public void showWarningTopTip(String msg) {
        ToastManager.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it is not left attached to a
        // destroyed activity.
        hideProgress();
        super.onDestroy();
    }
}
