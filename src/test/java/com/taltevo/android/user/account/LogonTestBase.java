/*
 * Gives Robolectric logon tests a fresh StubServer and a way to wait for the app's network
 * traffic. Before each test it redirects System.out into a buffer, so the codes the server prints
 * can be read back with printed. It then starts the server from the seed and points the app's base
 * config at its port. Every Volley request the app queues bumps a counter that settle polls, and
 * the open and tap helpers all end in settle, so a test's next line sees the answers already
 * applied.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the app against the stub server as a user does: launcher, logon screen, taps; waits for requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class LogonTestBase {
    protected StubServer server;
    protected Activity activity;
    /**
     * Counts requests queued but not yet finished on the app's shared queue; settle keeps looping
     * while it is above zero.
     */
    private final AtomicInteger inFlight = new AtomicInteger();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Holds everything printed to System.out during the test, including the server's SMS and
     * PICTURE lines. It is never cleared, so printed always searches from the start.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUpServer() throws Exception {
        stdout = System.out;
        // The stream is swapped before the server starts, so the server's handler threads print
        // into out as well.
        System.setOut(new PrintStream(out, true));
        useSettings();
        TaltevoApp.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        server.stop();
        System.setOut(stdout);
    }

    /** (Re)starts the server with the seed's settings changed by name/value pairs. */
    protected void useSettings(Object... pairs) throws Exception {
        // A second call replaces the running server, whose port will differ, so the address is set
        // again below.
        if (server != null) server.stop();
        JsonObject seed = JsonParser.parseString(Files.readString(StubServer.SEED.toPath())).getAsJsonObject();
        // Pairs alternate name and value: useSettings("doubleCheck", 1) sets settings.doubleCheck
        // to 1 in the copy. An odd count ends in ArrayIndexOutOfBoundsException on the missing
        // value.
        for (int i = 0; i < pairs.length; i += 2) {
            seed.getAsJsonObject("settings").add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        // The edited copy goes to a temp file because StubServer reads its seed only from a file.
        // The seed itself, read relative to the working directory, is left unchanged.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.toString());
        // Port 0 takes any free port. With no files folder, every /files request answers 404.
        server = new StubServer(0, null, file);
        TaltevoApp.getBaseConfig().setServerAddress("http://127.0.0.1:" + server.getPort());
    }

    /** The launcher, then the logon screen it opens, with the opening requests answered. */
    protected Activity openLogon() {
        // The launcher only records the logon intent. started fetches it, skipping any other
        // screens the launcher started, and the logon screen is built from that intent.
        start(MainActivity.class, null);
        return start(LogonActivity.class, started(LogonActivity.class));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        // Kept in activity so v, type, click and the other view helpers act on the newest screen.
        activity = c.get();
        settle();
        return c.get();
    }

    /** Runs the main looper until no request is in flight. */
    protected void settle() {
        long end = System.currentTimeMillis() + 10000;
        // Idles at least once, even when nothing is in flight. Each pass moves the looper clock 50
        // ms and waits 10 ms of real time for Volley's network threads. After 10 s the loop gives
        // up and the test carries on, failing on its assertions instead of hanging.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        } while (inFlight.get() > 0 && System.currentTimeMillis() < end);
        // Another 150 ms of looper time lets work that the last responses posted with a short
        // delay run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started whose class is type (others started before it are skipped). */
    protected Intent started(Class<?> type) {
        // Each call consumes intents from the application's queue, so skipped intents are gone for
        // later calls. An empty queue yields null and fails the assert.
        Intent intent;
        do {
            intent = nextStarted();
            assertNotNull("not started: " + type.getSimpleName(), intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The server's stdout lines printed so far that match regex; group 1 of the last one. */
    protected String printed(String regex) {
        // With the lines PICTURE ab 0042 and then PICTURE cd 7310 and the regex PICTURE \w+ (\d+),
        // this returns 7310. With no match it returns null. The regex must have a group 1.
        Matcher m = Pattern.compile(regex).matcher(out.toString());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    /**
     * The generic return saves callers a cast, so a wrong view type fails with ClassCastException
     * at the call site.
     */
    protected <V extends View> V v(int id) {
        return activity.findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    protected void click(int id) {
        sleep(450); // past MildClickListener's double-tap guard
        // performClick returns false when the view has no click listener, so tapping such a view
        // fails here.
        assertTrue(v(id).performClick());
        settle();
    }

    protected boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    protected void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected void tickProtocol() {
        ((CheckBox) v(R.id.check_box_protocol)).setChecked(true);
    }

    protected void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Taps "get code" and answers the picture check with the server's code; returns the SMS code. */
    protected String getCode(String phone) {
        click(R.id.btn_vcode_triggle);
        // The last PICTURE line is the code issued for this tap; earlier picture codes in the test
        // are passed over.
        String picture = printed("PICTURE \\w+ (\\d+)");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_picture_code)).setText(picture);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The code is read from the server's memory after the picture step, and is null if no SMS
        // code went to this phone.
        return server.lastCode(phone);
    }

    /** Signs in by password from the open logon screen. */
    protected void signInByPassword(String phone, String password) {
        // The account-logon toggle is tapped only while the password inputs are hidden.
        if (!shown(R.id.layout_password_logon_input)) click(R.id.btn_account_logon);
        type(R.id.et_phone, phone);
        type(R.id.et_password, password);
        tickProtocol();
        click(R.id.btn_sign_in);
    }
}
