/*
 * Checks sign-up, region choice and password reset end to end for the default and saas vendors.
 * Each test runs against a StubServer on a free port, with the default seed and an empty temp
 * folder behind /files. Robolectric only records the intents a screen starts, so each test opens
 * the logon screen itself, taps an entry, takes the recorded intent, builds that screen by hand
 * and passes results back the same way. Verification codes come straight from server.lastCode, and
 * after every tap settle runs the main looper until the counted Volley requests have all finished.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.taltevo.android.R;
import com.taltevo.android.app.LogonHelper;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.saas.SaasPasswordForgottenActivity;
import com.taltevo.android.vendor.saas.SaasSignUpActivity;
import com.taltevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SignUpAndResetTest {
    /**
     * Handed to the logon screen as key_logon_router; assertLoggedOnFrom expects the same value on
     * the intent that opens MainActivity.
     */
    private static final String ROUTER = "taltevo://after-logon";
    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * Held in a field so tearDown can remove this exact listener instance from the app's queue.
     */
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, Files.createTempDirectory("files").toFile());
        // Each test's server has its own port, so the shared base config is pointed at it again.
        TaltevoApp.getBaseConfig().setServerAddress("http://127.0.0.1:" + server.getPort());
        TaltevoApp.getRequestQueue().addRequestEventListener(counter);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy(); // unregisters the logon screens' receivers
        TaltevoApp.getRequestQueue().removeRequestEventListener(counter);
        server.stop();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Runs the main looper until no request is in flight. */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // idle runs only the work already due, without moving the clock the way LogonTestBase's
        // idleFor does. It runs once before the check, so posted work runs even when no request is
        // counted. It then repeats every 10 ms until the count is zero or 10 s pass, after which
        // the test goes on and its assertions decide.
        shadowOf(Looper.getMainLooper()).idle();
        while (inFlight.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void click(Activity a, int id) throws InterruptedException {
        // Unlike LogonTestBase.click, this has no double-tap wait and does not check the result of
        // performClick.
        a.findViewById(id).performClick();
        settle();
    }

    private Activity logonScreen(String vendor) throws InterruptedException {
        // The vendor is set on the shared config before the screen is built, and it stays set for
        // every screen the test opens afterwards.
        TaltevoApp.getBaseConfig().setVendor(vendor);
        Intent intent = new Intent(TaltevoApp.getContext(), LogonActivity.class).putExtra("key_logon_router", ROUTER);
        Activity logon = launch(LogonActivity.class, intent);
        settle();
        return logon;
    }

    /** Clicks an entry of the vendor's logon screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private Activity openFromLogon(String vendor, int entry, Class<?> expected) throws Exception {
        Activity logon = logonScreen(vendor);
        click(logon, entry);
        // Takes the next recorded started intent. If the tap started nothing, it is null and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(logon).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The cast is unchecked because expected is a Class<?>. The recorded intent is reused, so
        // the screen gets the extras the logon screen gave it.
        Activity screen = launch((Class<Activity>) expected, intent);
        settle();
        return screen;
    }

    private void assertLoggedOnFrom(Activity a, String phone) {
        // Consumes the next recorded intent, so this must run before anything else is started
        // after the logging-on tap.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(ROUTER, main.getStringExtra("key_logon_router"));
        assertTrue(LogonHelper.isLoggedIn());
        // The stub server answers every logon with account set to the user's phone.
        assertEquals(phone, UserInfoCache.getAccount());
    }

    private void logonByPassword(String vendor, String phone, String password) throws Exception {
        Activity logon = logonScreen(vendor);
        click(logon, R.id.btn_account_logon);
        type(logon, R.id.et_phone, phone);
        type(logon, R.id.et_password, password);
        ((CheckBox) logon.findViewById(R.id.tv_protocol)).setChecked(true);
        click(logon, R.id.btn_sign_in);
        assertLoggedOnFrom(logon, phone);
    }

    @Test
    public void saasLogonScreenHidesWeChatAndLogsOnByPassword() throws Exception {
        assertEquals(View.GONE, logonScreen("saas").findViewById(R.id.tv_wx_logon).getVisibility());
        logonByPassword("saas", "13800000001", "Passw0rd1");
    }

    @Test
    public void signUpSendsACodeThenVerifiesAndLogsOn() throws Exception {
        // Each vendor signs up its own number. The first pass registers its phone, and the server
        // refuses a sign-up for a registered number unless ifExistsThenOverride is 1.
        String[][] cases = {{"default", "13900000001"}, {"saas", "13900000002"}};
        Class<?>[] screens = {SignUpActivity.class, SaasSignUpActivity.class};
        for (int i = 0; i < 2; i++) {
            String phone = cases[i][1];
            Activity signUp = openFromLogon(cases[i][0], R.id.tv_regist, screens[i]);
            type(signUp, R.id.et_sign_up_phone, phone);
            click(signUp, R.id.btn_sign_up);
            // Cleared after the first code's toast, so the assertion below can only pass on the
            // toast from the resend tap.
            ShadowToast.reset();
            click(signUp, R.id.btn_sign_up_resend);
            assertEquals("A code was sent to +86 " + phone, ShadowToast.getTextOfLatestToast());
            // The resend replaced the first code on the server, and lastCode returns the
            // replacement, the only code verification accepts.
            type(signUp, R.id.et_sign_up_vcode, server.lastCode(phone));
            type(signUp, R.id.et_sign_up_password, "Passw0rd9");
            click(signUp, R.id.btn_sign_up_verify);
            assertLoggedOnFrom(signUp, phone);
            assertTrue(signUp.isFinishing());
        }
    }

    @Test
    public void signUpWithAPickedForeignRegion() throws Exception {
        Activity signUp = openFromLogon("default", R.id.tv_regist, SignUpActivity.class);
        click(signUp, R.id.tv_region_code);
        Intent pick = shadowOf(signUp).getNextStartedActivity();
        Activity choice = launch(ChoiceCountryAndRegionActivity.class, pick);
        ListView list = choice.findViewById(R.id.lv_regions);
        // Taps the last row of the list, which the assertion below expects to be +1.
        shadowOf(list).performItemClick(list.getCount() - 1);
        // The picker's result is delivered by hand because the two activities were built
        // separately. pick is the request intent, so the result is matched to it.
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("+1", ((TextView) signUp.findViewById(R.id.tv_region_code)).getText().toString());
        type(signUp, R.id.et_sign_up_phone, "4155550188");
        click(signUp, R.id.btn_sign_up);
        assertEquals("A code was sent to +1 4155550188", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.et_sign_up_vcode, server.lastCode("4155550188"));
        type(signUp, R.id.et_sign_up_password, "Passw0rd9");
        click(signUp, R.id.btn_sign_up_verify);
        assertLoggedOnFrom(signUp, "4155550188");
    }

    @Test
    public void resetPasswordThenTheNewPasswordLogsOn() throws Exception {
        // These phones must already be users of the seed, because the server answers an unknown
        // phone with Unknown account.
        String[][] cases = {{"default", "13800000001"}, {"saas", "13800000002"}};
        Class<?>[] screens = {PasswordForgottenActivity.class, SaasPasswordForgottenActivity.class};
        for (int i = 0; i < 2; i++) {
            String phone = cases[i][1];
            Activity reset = openFromLogon(cases[i][0], R.id.tv_password_forgetten, screens[i]);
            type(reset, R.id.et_forgotten_phone, phone);
            click(reset, R.id.btn_forgotten_get_vcode);
            type(reset, R.id.et_forgotten_vcode, server.lastCode(phone));
            // Checking the code marks the phone on the server as allowed one reset, and the reset
            // request consumes that mark. These taps must therefore run in this order.
            click(reset, R.id.btn_forgotten_check_vcode);
            type(reset, R.id.et_forgotten_password, "NewPassw0rd" + i);
            click(reset, R.id.btn_forgotten_reset);
            assertTrue(reset.isFinishing());
            // A fresh logon screen for the same vendor shows that the new password is the one now
            // stored.
            logonByPassword(cases[i][0], phone, "NewPassw0rd" + i);
        }
    }

    @Test
    public void errorsShowTheServersMessageOrThePasswordRule() throws Exception {
        Activity signUp = openFromLogon("default", R.id.tv_regist, SignUpActivity.class);
        type(signUp, R.id.et_sign_up_phone, "13900000003");
        click(signUp, R.id.btn_sign_up);
        String code = server.lastCode("13900000003");
        // Appending a digit gives seven digits, which can never equal the six-digit code sent. A
        // failed check leaves the sent code in place, so the code typed again below still works.
        type(signUp, R.id.et_sign_up_vcode, code + "0");
        type(signUp, R.id.et_sign_up_password, "Passw0rd9");
        click(signUp, R.id.btn_sign_up_verify);
        assertEquals("Wrong or expired verification code", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.et_sign_up_vcode, code);
        // The code is now right, but the password breaks the rule. The rule's text must show both
        // in the notice view and as the latest toast, with no logon and the screen left open.
        type(signUp, R.id.et_sign_up_password, "short");
        click(signUp, R.id.btn_sign_up_verify);
        String notice = ((TextView) signUp.findViewById(R.id.tv_sign_up_password_notice)).getText().toString();
        assertEquals("8 to 20 characters, with letters and digits", notice);
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertFalse(LogonHelper.isLoggedIn());
        assertFalse(signUp.isFinishing());

        Activity reset = openFromLogon("default", R.id.tv_password_forgetten, PasswordForgottenActivity.class);
        // This number is not among the server's users, so the get-code request fails with Unknown
        // account, shown as a toast, and the password part stays hidden.
        type(reset, R.id.et_forgotten_phone, "13900000099");
        click(reset, R.id.btn_forgotten_get_vcode);
        assertEquals("Unknown account", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reset.findViewById(R.id.layout_forgotten_password).getVisibility());
    }
}
