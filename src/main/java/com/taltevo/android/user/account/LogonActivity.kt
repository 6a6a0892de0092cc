/*
 * Starts the logon flow. The companion helper packs the tourist flag and the router into the
 * intent, and onCreate reads them back and hands them to whichever logon fragment the app's vendor
 * config selects.
 */
package com.taltevo.android.user.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltevo.android.R
import com.taltevo.android.app.BaseConfig
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.base.BaseActivity
import com.taltevo.android.vendor.saas.SaasLogonFragment

/** Hosts the logon screen: SaasLogonFragment for the SaaS vendor, LogonFragment otherwise. */
class LogonActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logon)
        // On recreation the fragment manager restores the fragment already added, so replacing it
        // again would only reset it.
        if (savedInstanceState == null) {
            val fromTourist = intent.getBooleanExtra(LogonFragment.KEY_FROM_TOURIST, false)
            val router = intent.getStringExtra(LogonFragment.KEY_LOGON_ROUTER)
            val fragment = if (BaseConfig.VENDOR_SAAS == TaltevoApp.getBaseConfig().vendor) {
                SaasLogonFragment.newInstance(fromTourist, router)
            } else {
                LogonFragment.newInstance(fromTourist, router)
            }
            supportFragmentManager.beginTransaction().replace(R.id.logon_container, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun actionActivity(context: Context, fromTourist: Boolean, router: String?) {
            val intent = Intent(context, LogonActivity::class.java)
                .putExtra(LogonFragment.KEY_FROM_TOURIST, fromTourist)
                .putExtra(LogonFragment.KEY_LOGON_ROUTER, router)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
