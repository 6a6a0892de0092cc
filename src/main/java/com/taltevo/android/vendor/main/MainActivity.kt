/*
 * Every launch asks LogonHelper whether a user is logged on, then either leaves at once for
 * LogonActivity or fills one of two states of the same layout. The companion starters are the ways
 * in: actionActivity marks the visit as a tourist one, and actionByLogon clears the task and
 * carries the router value that the logged-on state shows.
 */
package com.taltevo.android.vendor.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.taltevo.android.R
import com.taltevo.android.app.LogonHelper
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.user.account.LogonActivity
import com.taltevo.android.user.account.LogonFragment

/**
 * The launcher and a plain main page (this program holds none of the main screen's modules).
 * Not logged on and not browsing as a tourist → the logon screen; a tourist gets a logon button
 * that opens the logon screen in tourist mode; logged on → that the user is signed in, and the router.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loggedIn = LogonHelper.isLoggedIn()
        // The tourist flag matters only while logged out; a logged-on user gets the signed-in
        // state even when the intent carries it.
        if (!loggedIn && !intent.getBooleanExtra(KEY_TOURIST, false)) {
            LogonActivity.actionActivity(this, false, null)
            // Finishing before setContentView and returning keeps this page out of the back stack
            // and skips the view lookups, which need the layout.
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        val state = ActivityCompat.requireViewById<TextView>(this, R.id.tv_main_state)
        if (loggedIn) {
            state.setText(R.string.logon_main_signed_in)
            // The router line is filled only when a non-null router came in, as actionByLogon can
            // pass; otherwise tv_main_router keeps its layout text.
            intent.getStringExtra(LogonFragment.KEY_LOGON_ROUTER)?.let {
                ActivityCompat.requireViewById<TextView>(this, R.id.tv_main_router).text = getString(R.string.logon_main_router, it)
            }
        } else {
            state.setText(R.string.logon_main_tourist)
            val logon = ActivityCompat.requireViewById<View>(this, R.id.btn_main_logon)
            logon.visibility = View.VISIBLE
            logon.setOnClickListener { LogonActivity.actionActivity(this, true, ROUTER_MAIN) }
        }
    }

    companion object {
        private const val KEY_TOURIST = "key_tourist"
        private const val ROUTER_MAIN = "taltevo://main"

        /** Browse as a tourist. */
        fun actionActivity(context: Context?) {
            // newTask adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, which Android
            // needs to start an activity from one.
            context?.startActivity(newTask(context, Intent(context, MainActivity::class.java).putExtra(KEY_TOURIST, true)))
        }

        /** The main page after a logon, on a fresh task. */
        fun actionByLogon(context: Context?, router: String?) {
            // NEW_TASK with CLEAR_TASK drops whatever was in the task, logon screens included, so
            // this page becomes its root.
            context?.startActivity(Intent(context, MainActivity::class.java)
                .putExtra(LogonFragment.KEY_LOGON_ROUTER, router)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }

        private fun newTask(context: Context, intent: Intent): Intent =
            if (context is Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
