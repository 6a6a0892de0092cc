package com.taltevo.android.app.actions;

/** Actions of the app's local broadcasts. */
public class EHAction {
    /** WeChat's answer, forwarded by wxapi.WXEntryActivity with the answer's bundle as extras. */
    public static final String EH_LOCAL_ACTION_WX_CALLBACK = "com.taltevo.android.action.WX_CALLBACK";
}
