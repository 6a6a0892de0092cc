/*
 * Keeps the signed-on user's state in the MMKV store "user_info", which is separate from AppMMKV's
 * default store. Cookies are stored as Gson JSON under one key. The remember-password flag decides
 * whether saveLogonUser keeps or wipes the password.
 */
package com.taltevo.android.app.mmkv;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevo.rest.user.user.LogonCookie;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-on user: the session cookies, and what the logon screen remembers (account, region,
 * logon method, the password when "remember password" is on) and the sign-up token.
 */
public class UserInfoCache {
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE_REGION = "phone_region";
    private static final String KEY_LOGON_METHOD = "logon_method";
    private static final String KEY_REMEMBER_PASSWORD = "remember_password";
    private static final String KEY_TOKEN = "token";
    private static final int DEFAULT_PHONE_REGION = 86;

    private static MMKV mmkv() {
        // Looks the store up by id on every call instead of caching a handle, so MMKV must already
        // be initialized.
        return MMKV.mmkvWithID("user_info");
    }

    public static List<LogonCookie> getCookies() {
        String json = mmkv().decodeString(KEY_COOKIES);
        // No stored JSON gives null here, and Gson also returns null for the JSON literal null.
        List<LogonCookie> cookies = json == null ? null
                : new Gson().<List<LogonCookie>>fromJson(json, new TypeToken<List<LogonCookie>>() { }.getType());
        // Never returns null: a missing value becomes a new empty list.
        return cookies == null ? new ArrayList<>() : cookies;
    }

    public static void saveCookies(List<LogonCookie> cookies) {
        // Null and empty are treated alike, so getCookies then returns an empty list and
        // isLoggedIn is false.
        if (cookies == null || cookies.isEmpty()) {
            mmkv().removeValueForKey(KEY_COOKIES);
        } else {
            mmkv().encode(KEY_COOKIES, new Gson().toJson(cookies));
        }
    }

    /** Remembers the account, region and logon method, and the password only when asked to. */
    public static void saveLogonUser(String account, int phoneRegion, int logonMethod, String password) {
        mmkv().encode(KEY_ACCOUNT, account);
        mmkv().encode(KEY_PHONE_REGION, phoneRegion);
        mmkv().encode(KEY_LOGON_METHOD, logonMethod);
        // A null password or the flag turned off removes any saved password, so a logon without
        // remembering wipes one that was kept earlier.
        if (isRememberPassword() && password != null) {
            mmkv().encode(KEY_PASSWORD, password);
        } else {
            mmkv().removeValueForKey(KEY_PASSWORD);
        }
    }

    public static String getAccount() {
        return mmkv().decodeString(KEY_ACCOUNT);
    }

    public static String getPassword() {
        return mmkv().decodeString(KEY_PASSWORD);
    }

    public static int getPhoneRegion() {
        // Gives 86 when no region was ever saved.
        return mmkv().decodeInt(KEY_PHONE_REGION, DEFAULT_PHONE_REGION);
    }

    public static int getLogonMethod() {
        // Gives 0 (code logon) when no method was ever saved.
        return mmkv().decodeInt(KEY_LOGON_METHOD, 0);
    }

    public static boolean isRememberPassword() {
        return mmkv().decodeBool(KEY_REMEMBER_PASSWORD, false);
    }

    public static void saveRememberPassword(boolean rememberPassword) {
        mmkv().encode(KEY_REMEMBER_PASSWORD, rememberPassword);
        // Turning the flag off forgets the password at once. Turning it on restores nothing until
        // the next saveLogonUser.
        if (!rememberPassword) {
            mmkv().removeValueForKey(KEY_PASSWORD);
        }
    }

    public static String getToken() {
        return mmkv().decodeString(KEY_TOKEN);
    }

    public static void saveToken(String token) {
        mmkv().encode(KEY_TOKEN, token);
    }
}
