/*
 * Robolectric UI tests of the logon screen's verification-code path. They cover the phone checks
 * made before a code is requested, the request and its countdown, signing in with a code, and the
 * region picker feeding the label, the phone check and the SMS request. The screen is driven
 * through LogonTestBase helpers, and results are read from views, toasts, started intents and
 * lines the stub server prints.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.main.MainActivity;

import org.junit.Test;

/** Jobs 2 (get a code), 3 (SMS code sign-in) and 11 (region), with the empty / wrong phone and wrong code. */
public class LogonCodeTest extends LogonTestBase {

    @Test
    public void codeButtonChecksThePhonePassesThePictureSendsAndCountsDown() {
        openLogon();
        click(R.id.btn_vcode_triggle);
        assertToast("Enter your phone number");
        // 23800000001 has eleven digits but fails the +86 check, while 13800000001 passes. The
        // check depends on the chosen region, as the region test shows with the seven-digit
        // 5551234 under +1.
        type(R.id.et_phone, "23800000001");
        click(R.id.btn_vcode_triggle);
        assertToast("Enter a valid phone number for +86");

        type(R.id.et_phone, "13800000001");
        assertNotNull(getCode("13800000001"));
        // The server prints the region and phone of each SMS it sends, and the capture group pulls
        // out both.
        assertEquals("86 13800000001", printed("SMS (86 \\d+) \\d+"));
        assertNotNull(printed("(/user/sendCodeForLogon) -> 200")); // code logon's own request, not the app one
        // While the countdown runs, the button shows the seconds left and the phone field stays
        // locked until the edit icon is tapped; the icon then hides itself.
        assertFalse(v(R.id.btn_vcode_triggle).isEnabled());
        assertTrue(text(R.id.btn_vcode_triggle).matches("\\d+s"));
        assertFalse(v(R.id.et_phone).isEnabled());

        click(R.id.iv_edit_phone);
        assertTrue(v(R.id.et_phone).isEnabled());
        assertFalse(shown(R.id.iv_edit_phone));
    }

    @Test
    public void signsInBySmsCodeAndShowsTheServersMessageForAWrongCode() {
        openLogon();
        type(R.id.et_phone, "13800000001");
        String code = getCode("13800000001");
        tickProtocol();
        type(R.id.et_vcode, code + "9");
        sleep(450);
        // Clicked directly so the in-flight state can be checked: the button is relabelled and
        // disabled until settle lets the error response arrive, and then it is enabled again.
        v(R.id.btn_sign_in).performClick();
        assertEquals("Signing in…", text(R.id.btn_sign_in));
        assertFalse(v(R.id.btn_sign_in).isEnabled());
        settle();
        assertToast("Wrong or expired verification code");
        assertTrue(v(R.id.btn_sign_in).isEnabled());

        type(R.id.et_vcode, code);
        click(R.id.btn_sign_in);
        start(MainActivity.class, started(MainActivity.class));
        assertEquals("Signed in", text(R.id.tv_main_state));
    }

    @Test
    public void pickedRegionDrivesTheLabelThePhoneCheckAndTheRequests() {
        Activity logon = openLogon();
        click(R.id.layout_region_code);
        Intent pick = started(ChoiceCountryAndRegionActivity.class);
        Activity choice = start(ChoiceCountryAndRegionActivity.class, pick);
        ListView list = v(R.id.lv_regions);
        // The last entry in the list is the one whose code the test expects to read +1.
        shadowOf(list).performItemClick(list.getCount() - 1);
        // The picker's result is handed back to the logon screen by hand, and activity is pointed
        // back at logon so the later helpers act on it.
        shadowOf(logon).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        activity = logon;
        settle();
        assertEquals("+1", text(R.id.tv_region_code));

        type(R.id.et_phone, "5551234");
        assertNotNull(getCode("5551234"));
        assertEquals("1 5551234", printed("SMS (\\d+ 5551234) \\d+"));
    }
}
