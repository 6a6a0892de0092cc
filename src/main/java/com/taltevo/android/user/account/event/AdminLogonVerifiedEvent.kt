package com.taltevo.android.user.account.event

/** The outcome of a logon that AdminLogonVerificationActivity waits for. */
class AdminLogonVerifiedEvent(val success: Boolean, val message: String? = null)
