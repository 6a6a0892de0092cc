/*
 * Saves a session from a logon answer's cookies together with the logon screen's remembered
 * details, and clears it again. All state lives in UserInfoCache, so being logged in only means
 * that cookies are stored.
 */
package com.taltevo.android.app;

import android.content.Context;

import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.rest.user.user.LogonCookie;

import java.util.ArrayList;
import java.util.List;

/** The session: a logon stores the server's cookies, offLine drops them. */
public class LogonHelper {

    public static boolean isLoggedIn() {
        // True as soon as any cookie is stored; the cookies are not checked against the server.
        return !UserInfoCache.getCookies().isEmpty();
    }

    /**
     * Stores the session from a logon answer's Set-Cookie headers, with the account, its region,
     * the logon method (0 code, 1 password, 2 domain, 3 code and password) and the raw password.
     */
    public static void onLogon(List<String> setCookies, String account, Integer phoneRegion, int logonMethod,
                               String rawPassword) {
        saveSession(setCookies);
        // A null region keeps the stored one, which defaults to 86 when nothing was saved.
        UserInfoCache.saveLogonUser(account, phoneRegion == null ? UserInfoCache.getPhoneRegion() : phoneRegion,
                logonMethod, rawPassword);
    }

    /** Stores the session from a logon answer's Set-Cookie headers. */
    public static void saveSession(List<String> setCookies) {
        List<LogonCookie> cookies = new ArrayList<>();
        for (String setCookie : setCookies) {
            // Keeps only the part before the first ';'. For example "SID=ab=c; Path=/" gives name
            // "SID" and value "ab=c", because the split is made at the first '='.
            String pair = setCookie.split(";", 2)[0];
            int equals = pair.indexOf('=');
            // Skips entries with no '=' or an empty name (index 0).
            if (equals > 0) {
                cookies.add(new LogonCookie(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim()));
            }
        }
        // An empty list removes the stored cookies, so a logon answer without valid cookies leaves
        // the user logged out.
        UserInfoCache.saveCookies(cookies);
    }

    public static void offLine(Context context) {
        // Clears only the cookies; the account, region, method and any remembered password stay.
        UserInfoCache.saveCookies(null);
    }
}
