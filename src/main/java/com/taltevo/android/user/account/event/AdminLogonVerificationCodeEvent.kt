package com.taltevo.android.user.account.event

/** The administrator's code, typed into AdminLogonVerificationActivity, for the logon to retry with. */
class AdminLogonVerificationCodeEvent(val code: String?)
