/*
 * Keeps one WeChat API object for the application context, created and registered with the
 * configured app id on first use.
 */
package com.taltevo.android.sdk.share.tencent.wxapi;

import android.content.Context;

import com.taltevo.android.tools.StaticUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The app's handle on WeChat's open SDK, registered with the app's WeChat app id. */
public class WXApi {
    private static IWXAPI sApi;
    private static Context sContext;

    /**
     * A null context builds nothing and returns whatever was built before, possibly null; a
     * different application context replaces the object. synchronized keeps two threads from
     * building two.
     */
    public static synchronized IWXAPI getInstance(Context context) {
        if (context != null && (sApi == null || sContext != context.getApplicationContext())) {
            String appId = StaticUtils.getAppIdWechat();
            sContext = context.getApplicationContext();
            sApi = WXAPIFactory.createWXAPI(sContext, appId);
            sApi.registerApp(appId);
        }
        return sApi;
    }

    /** WeChat sign-in is offered only where WeChat is installed and can answer. */
    public static boolean isShowWechatLogin(Context context) {
        IWXAPI api = getInstance(context);
        return api != null && api.isWXAppInstalled();
    }
}
