/*
 * Robolectric tests of the password-based ways into the logon screen: phone and password, domain
 * account, code plus password when double check is on, administrator verification, an expired
 * password, and the register and forgotten-password screens. Each test signs in through
 * LogonTestBase helpers against the stub server. It then checks the toast, the screen started or
 * the method stored in UserInfoCache. The password rules the server sends reach the sign-up and
 * reset screens as intent extras.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.taltevo.android.R;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.vendor.main.MainActivity;

import org.junit.Test;

/** Jobs 4 (password), 5 (domain), 6 (code and password), 8 (600013), 9 (500010) and 10 (register, reset). */
public class LogonPasswordTest extends LogonTestBase {

    @Test
    public void signsInByPasswordAndShowsAWrongPassword() {
        openLogon();
        signInByPassword("13800000001", "nope");
        assertToast("Wrong password");
        signInByPassword("13800000001", "Passw0rd1");
        started(MainActivity.class);
        // Password logon is stored as method 1 and domain logon as method 2, the values
        // LogonOpeningTest uses when it restores a remembered user.
        assertEquals(1, UserInfoCache.getLogonMethod());
    }

    @Test
    public void signsInByDomainAccount() {
        openLogon();
        click(R.id.tv_ldap);
        assertEquals("Domain account", ((android.widget.TextView) v(R.id.et_phone)).getHint().toString());
        signInByPassword("alice", "Domain01");
        started(MainActivity.class);
        assertEquals(2, UserInfoCache.getLogonMethod());
    }

    @Test
    public void doubleCheckSignsInByCodeAndPassword() throws Exception {
        useSettings("doubleCheck", 1);
        openLogon();
        type(R.id.et_phone, "13800000001");
        String code = getCode("13800000001");
        // Double check asks for its code on the app path, not the path that plain code logon uses
        // in LogonCodeTest.
        assertTrue(printed("(/user/sendCodeForLogonApp) -> 200") != null);
        type(R.id.et_vcode, code);
        type(R.id.et_password, "Passw0rd1");
        tickProtocol();
        click(R.id.btn_sign_in);
        started(MainActivity.class);
    }

    @Test
    public void adminVerificationTakesTheCodeAndShowsAFailure() {
        Activity logon = openLogon();
        signInByPassword("13800000003", "Passw0rd3");
        Activity admin = start(AdminLogonVerificationActivity.class, started(AdminLogonVerificationActivity.class));
        // A wrong code keeps the admin screen open and shows an error. The right code finishes the
        // admin screen, starts the main page and finishes the logon screen too.
        type(R.id.et_admin_code, server.lastCode("13800000003") + "9");
        click(R.id.btn_admin_confirm);
        assertEquals("An administrator must verify this logon; enter the code sent to the phone", text(R.id.tv_admin_error));
        type(R.id.et_admin_code, server.lastCode("13800000003"));
        click(R.id.btn_admin_confirm);
        assertTrue(admin.isFinishing());
        started(MainActivity.class);
        assertTrue(logon.isFinishing());
    }

    @Test
    public void expiredPasswordOffersTheResetWithThePasswordRules() {
        openLogon();
        signInByPassword("13800000002", "Passw0rd2");
        // The server treats this account's password as expired; confirming the dialog opens the
        // reset screen with the server's password notice.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("8 to 20 characters, with letters and digits",
                started(PasswordForgottenActivity.class).getStringExtra(SignUpActivity.KEY_PASSWORD_NOTICE_MSG));
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirScreensWithTheRules() {
        openLogon();
        click(R.id.tv_regist);
        Intent signUp = started(SignUpActivity.class);
        // The pattern asks for at least one letter, at least one digit and 8 to 20 characters in
        // all.
        assertEquals("^(?=.*[A-Za-z])(?=.*[0-9]).{8,20}$", signUp.getStringExtra(SignUpActivity.KEY_PASSWORD_REGEX));
        click(R.id.tv_password_forgetten);
        assertEquals("^(?=.*[A-Za-z])(?=.*[0-9]).{8,20}$",
                started(PasswordForgottenActivity.class).getStringExtra(SignUpActivity.KEY_PASSWORD_REGEX));
    }
}
