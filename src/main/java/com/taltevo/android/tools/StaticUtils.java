/*
 * Reads app-wide facts: the installed app's debuggable flag, a device id, the configured WeChat
 * app id and a channel number.
 */
package com.taltevo.android.tools;

import android.content.pm.ApplicationInfo;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.mmkv.AppMMKV;

import java.util.UUID;

public class StaticUtils {
    private static final String KEY_DEVICE_ID = "device_id";

    public static boolean isDebuggable() {
        return (TaltevoApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** An id made once per install and kept, sent as the logon's device identifier. */
    public static synchronized String getDeviceId() {
        // synchronized so two first callers cannot each store a different UUID; the id lives in
        // MMKV under device_id.
        String id = AppMMKV.mMMKV.decodeString(KEY_DEVICE_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            AppMMKV.mMMKV.encode(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppIdWechat() {
        return TaltevoApp.getBaseConfig().getWechatAppId();
    }

    /** The promotion channel the app was installed from; this build has none (0). */
    public static int getTrackPid() {
        return 0;
    }
}
