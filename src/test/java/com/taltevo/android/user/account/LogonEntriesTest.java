/*
 * Robolectric tests of the logon screen's other entries: a WeChat authorisation answer, the
 * protocol links and the prompt to accept them, guest browsing, and the hidden tap sequence for
 * developer options. weChatAnswers builds a SendAuth response and sends it through the WeChat
 * SDK's message channel to WXEntryActivity. That activity must finish at once, and the helper then
 * hands control back to the logon screen. Each test reads its results from toasts, dialogs,
 * started intents and whether views are shown.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltevo.android.R;
import com.taltevo.android.developer.DeveloperOptionsActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 (WeChat), 12 (protocol), 13 (browse) and 14 (developer options). */
public class LogonEntriesTest extends LogonTestBase {

    /** WeChat answers the sign-in request through the app's entry activity, as it does on a phone. */
    private void weChatAnswers(Activity logon, int errCode, String code) {
        // The tests expect errCode -2 to give the cancelled toast, -4 the denied toast, and 0 with
        // a code to go on to sign in.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's package so the message reaches its WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(logon, args);
        assertTrue(start(WXEntryActivity.class, started(WXEntryActivity.class)).isFinishing());
        // activity is set back to the logon screen so the helpers act on it, and settle lets it
        // handle what the answer started.
        activity = logon;
        settle();
    }

    @Test
    public void weChatAnswerLogsOnABoundUserOrBindsAPhone() {
        Activity logon = openLogon();
        assertFalse(shown(R.id.tv_wx_logon)); // WeChat is not installed here
        weChatAnswers(logon, -2, null);
        assertToast("WeChat sign-in was cancelled");
        weChatAnswers(logon, -4, null);
        assertToast("WeChat sign-in was denied");

        // wx-bob leads to the bind-phone screen while wx-alice signs in directly, so the server
        // treats them as an unbound and a bound WeChat user.
        weChatAnswers(logon, 0, "wx-bob");
        start(BindPhoneActivity.class, started(BindPhoneActivity.class));
        type(R.id.et_bind_phone, "13800000002");
        click(R.id.btn_bind_get_code);
        type(R.id.et_bind_code, server.lastCode("13800000002"));
        click(R.id.btn_bind);
        started(MainActivity.class);

        weChatAnswers(logon, 0, "wx-alice");
        assertToast("WeChat authorised");
        started(MainActivity.class);
        // A direct WeChat sign-in also finishes the logon screen.
        assertTrue(logon.isFinishing());
    }

    @Test
    public void protocolLinksOpenTheirPagesAndAnUntickedSignInAsksFirst() {
        openLogon();
        TextView protocol = v(R.id.tv_protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        // By the URLs they open, links[0] is the user agreement and links[1] the privacy policy.
        links[0].onClick(protocol);
        settle();
        String base = "http://127.0.0.1:" + server.getPort() + "/protocol/";
        assertEquals(base + "user_agreement", nextStarted().getDataString());
        links[1].onClick(protocol); // answered from the cached protocol list, without a request
        assertEquals(base + "privacy_policy", nextStarted().getDataString());

        click(R.id.btn_account_logon);
        type(R.id.et_phone, "13800000001");
        type(R.id.et_password, "Passw0rd1");
        click(R.id.btn_sign_in);
        // With the protocol not ticked, sign-in starts nothing and shows a dialog instead;
        // confirming it ticks the box and carries on with the sign-in.
        assertNull(nextStarted());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(((CheckBox) v(R.id.check_box_protocol)).isChecked() && ((CheckBox) protocol).isChecked());
        started(MainActivity.class);
    }

    @Test
    public void browseOpensTheTouristPageWhoseLogonRelaunchesWithTheRouter() {
        openLogon();
        click(R.id.tv_hangout);
        start(MainActivity.class, started(MainActivity.class));
        assertEquals("You are browsing as a guest", text(R.id.tv_main_state));
        click(R.id.btn_main_logon);
        start(LogonActivity.class, started(LogonActivity.class));
        assertTrue(shown(R.id.iv_close));
        assertFalse(shown(R.id.tv_hangout));
        signInByPassword("13800000001", "Passw0rd1");
        Intent relaunch = started(MainActivity.class);
        // The relaunch clears the task, so the guest main page is replaced rather than stacked,
        // and the router line confirms the main route.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        start(MainActivity.class, relaunch);
        assertEquals("Router: taltevo://main", text(R.id.tv_main_router));
    }

    @Test
    public void sixTapsOnTheLogoOrCopyrightOpenDeveloperOptions() {
        openLogon();
        for (int i = 0; i < 3; i++) {
            v(R.id.img_logo).performClick();
            v(R.id.tv_copyright).performClick();
        }
        start(DeveloperOptionsActivity.class, started(DeveloperOptionsActivity.class));
        assertTrue(v(R.id.btn_water_mark).isShown());
    }
}
