/*
 * Stand-in: this program holds no push service, so there is no push identity to report; the logon
 * commands send none.
 */
package com.taltevo.android.push;

public class PushPreferences {

    /**
     * Returns null on every call, so a command given this value carries no push identity.
     */
    public static String getPushIdentify() {
        return null;
    }
}
