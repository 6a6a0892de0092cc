/*
 * Receives callbacks from the WeChat SDK. Every launching intent, including a new one sent to a
 * running instance, goes to the SDK through handle(), which closes the screen when no API instance
 * exists or the SDK does not take the intent. A response is copied into a Bundle and sent as a
 * local broadcast with the WeChat callback action, so only receivers inside the app hear it, and a
 * request is dropped. Every path ends in finish(), so the activity never stays open.
 */
package com.taltevo.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltevo.android.app.actions.EHAction;
import com.taltevo.android.sdk.share.tencent.wxapi.WXApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** WeChat's entry into the app: forwards WeChat's answer as a local broadcast and closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = WXApi.getInstance(this);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent answer = new Intent(EHAction.EH_LOCAL_ACTION_WX_CALLBACK);
        answer.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(answer);
        finish();
    }
}
