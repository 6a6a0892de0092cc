/*
 * Robolectric tests that send real request objects to a local StubServer over HTTP and check the
 * callback order, the toasts and the logon state each request leaves behind. setUp starts a server
 * on a fresh temporary folder and points the app's base config at it, so every request in a test
 * reaches that server, and tearDown stops it. The run helper attaches a callback that turns each
 * completion, error and state change into a string, sends the request, then pumps the main looper
 * until DONE or QUIT arrives. The tests compare those lists with the expected order, and the
 * session test also asks the server which user each path was called as.
 */
package com.taltevo.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.taltevo.aggregation.rest.SignupCommand;
import com.taltevo.aggregation.rest.VerifyAndLogonCommand;
import com.taltevo.android.app.LogonHelper;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.oa.filemanager.DownloadJob;
import com.taltevo.android.rest.user.GetAgreementProtocolRequest;
import com.taltevo.android.rest.user.LogonRequest;
import com.taltevo.android.user.account.rest.GetUserRegisterSettingRequest;
import com.taltevo.android.utils.EncryptUtils;
import com.taltevo.android.vendor.saas.rest.SaasSignUpRequest;
import com.taltevo.android.vendor.saas.rest.SaasVerifyAndLogonRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.service_agreement.ServiceAgreementCommand;
import com.taltevo.rest.user.GetUserRegisterSettingCommand;
import com.taltevo.rest.user.user.LogonCommand;
import com.taltevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestRequestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private String base;
    /**
     * Folder the server serves /files/ from; the session test writes a.txt here and downloads it
     * back into a saved/ subfolder.
     */
    private File files;

    @Before
    public void setUp() throws Exception {
        files = tmp.newFolder();
        // Each test gets its own server and folder, and base is built from the port the server
        // reports through getPort.
        server = new StubServer(0, files);
        base = "http://127.0.0.1:" + server.getPort();
        // Every request and every protocol URL in these tests is expected to use this address; the
        // protocol test checks that the returned URLs start with base.
        TaltevoApp.getBaseConfig().setServerAddress(base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the request and records its callbacks until DONE or QUIT. */
    private List<String> run(RestRequestBase request) throws InterruptedException {
        // Each callback becomes one string: complete (followed by the resolved URL for protocol
        // requests), error followed by its code, or the state name, so a test compares one list
        // such as [RUNNING, error 100002, DONE].
        List<String> events = new ArrayList<>();
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase r, RestResponseBase response) {
                events.add(r instanceof GetAgreementProtocolRequest ? "complete " + ((GetAgreementProtocolRequest) r).getUrl() : "complete");
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase r, int errCode, String errDesc) {
                events.add("error " + errCode);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase r, RestRequestBase.RestState state) {
                events.add(state.name());
            }
        });
        // The result arrives asynchronously after send(), which is why the loop below waits for a
        // final state.
        request.call().send();
        // Ten-second cap: if a request never reaches DONE or QUIT, the loop ends and the test
        // fails on the list comparison instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("DONE") && !events.contains("QUIT") && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, so callbacks delivered there reach events;
            // the short sleep gives the request time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle after the final state runs anything queued after it, such as the toast
        // checked in serverErrorGivesErrorThenDoneAndAToast.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    /**
     * The password goes into the command exactly as given, so callers pass either a SHA-256 digest
     * or a raw string such as 00 to make the logon fail. The region is fixed at 86, and the third
     * argument is the password that the session test later reads back from UserInfoCache.
     */
    private LogonRequest logon(String phone, String sha256Password) {
        LogonCommand command = new LogonCommand();
        command.setUserIdentifier(phone);
        command.setPassword(sha256Password);
        command.setRegionCode(86);
        return new LogonRequest(null, command, "Passw0rd1");
    }

    private GetUserRegisterSettingRequest registerSetting() {
        return new GetUserRegisterSettingRequest(null, new GetUserRegisterSettingCommand(), 0);
    }

    @Test
    public void successResolvesTheProtocolUrlBeforeTheCallback() throws Exception {
        // privacy_policy picks the URL reported in complete. The response holds the other
        // protocols too, so getProtocolUrl can look up user_agreement afterwards without another
        // request.
        GetAgreementProtocolRequest request = new GetAgreementProtocolRequest(null, new ServiceAgreementCommand(), "privacy_policy");
        assertEquals(Arrays.asList("RUNNING", "complete " + base + "/protocol/privacy_policy", "DONE"), run(request));
        assertEquals(base + "/protocol/user_agreement",
                GetAgreementProtocolRequest.getProtocolUrl(request.getProtocolUrlResponse(), "user_agreement"));
    }

    @Test
    public void serverErrorGivesErrorThenDoneAndAToast() throws Exception {
        // With a password of 00 the server rejects the logon: the request reports error 100002 and
        // then DONE, with no complete. It also shows the server's message as a toast and leaves
        // the user logged out.
        assertEquals(Arrays.asList("RUNNING", "error 100002", "DONE"), run(logon("13800000001", "00")));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(LogonHelper.isLoggedIn());
    }

    @Test
    public void transportFailureGivesQuitAlone() throws Exception {
        // With the server stopped, only QUIT follows RUNNING: there is no error callback and no
        // DONE.
        server.stop();
        assertEquals(Arrays.asList("RUNNING", "QUIT"), run(registerSetting()));
    }

    @Test
    public void logonSessionTravelsWithLaterRequestsUntilOffLine() throws Exception {
        // Remember-password has to be on before the logon for Passw0rd1 to be stored and read back
        // below.
        UserInfoCache.saveRememberPassword(true);
        run(logon("13800000001", EncryptUtils.digestSHA256("Passw0rd1")));
        assertTrue(LogonHelper.isLoggedIn());
        assertEquals("13800000001", UserInfoCache.getAccount());
        assertEquals(1, UserInfoCache.getLogonMethod());
        assertEquals("Passw0rd1", UserInfoCache.getPassword());
        run(registerSetting());
        // sessionUser gives the user id the server linked to a call on that path; 1 shows that the
        // logon session travelled with the later request.
        assertEquals(Long.valueOf(1), server.sessionUser("/user/getUserRegisterSetting"));
        Files.write(new File(files, "a.txt").toPath(), "hello".getBytes());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(files, "saved/a.txt");
        String url = base + "/files/a.txt";
        assertTrue(new DownloadJob(new Handler(Looper.getMainLooper()), url, saved.getPath(), null).downLoadFile(url, saved.getPath()));
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(Long.valueOf(1), server.sessionUser("/files/a.txt"));

        // After offLine the same request carries no session, so the server records no user for the
        // path.
        LogonHelper.offLine(TaltevoApp.getContext());
        assertFalse(LogonHelper.isLoggedIn());
        run(registerSetting());
        assertNull(server.sessionUser("/user/getUserRegisterSetting"));
    }

    @Test
    public void signUpKeepsItsTokenForVerifyAndLogon() throws Exception {
        SignupCommand signup = new SignupCommand();
        // The phone number is sent as the signup token. Afterwards UserInfoCache holds the token
        // that is read back below as the signup token for verification.
        signup.setToken("13900000009");
        signup.setRegionCode(86);
        assertEquals(Arrays.asList("RUNNING", "complete", "DONE"), run(new SaasSignUpRequest(null, signup)));
        VerifyAndLogonCommand verify = new VerifyAndLogonCommand();
        verify.setSignupToken(UserInfoCache.getToken());
        // The server's last code for this phone completes verification. The phone is also passed
        // to the request, and the test expects it to become the remembered account.
        verify.setVerificationCode(server.lastCode("13900000009"));
        verify.setInitialPassword(EncryptUtils.digestSHA256("Passw0rd9"));
        verify.setRegionCode(86);
        assertEquals(Arrays.asList("RUNNING", "complete", "DONE"), run(new SaasVerifyAndLogonRequest(null, verify, "13900000009")));
        assertTrue(LogonHelper.isLoggedIn());
        assertEquals("13900000009", UserInfoCache.getAccount());
    }
}
