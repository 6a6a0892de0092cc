/*
 * Robolectric tests of what the logon screen shows when it opens: a remembered user with the
 * server's default switches, and then how the logon method is chosen as the register settings
 * change. useSettings sets the server's flags before each openLogon. The second test shows the
 * order of precedence: double check first, then the remembered method if it is still offered, then
 * the separate flags.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.taltevo.android.R;
import com.taltevo.android.app.mmkv.UserInfoCache;

import org.junit.Test;

/** Job 1 (opening) and initLogonMethod's choice of method. */
public class LogonOpeningTest extends LogonTestBase {

    @Test
    public void openingRestoresRememberedUserAndShowsTheServersSwitches() {
        UserInfoCache.saveRememberPassword(true);
        // The arguments are account, region 86, logon method 1 and password; with
        // remember-password on, password logon is restored with both fields filled.
        UserInfoCache.saveLogonUser("13800000001", 86, 1, "Passw0rd1");
        openLogon();
        assertTrue(shown(R.id.layout_password_logon_input));
        assertFalse(shown(R.id.layout_verification_logon_input));
        assertEquals("13800000001", text(R.id.et_phone));
        assertEquals("Passw0rd1", text(R.id.et_password));
        assertTrue(((CheckBox) v(R.id.check_box_remember_password)).isChecked());
        assertTrue(shown(R.id.btn_verification_logon));
        assertFalse(shown(R.id.btn_account_logon));
        assertEquals("Domain users: log on with the domain account and its password", text(R.id.tv_ldap));
        assertTrue(shown(R.id.tv_regist));
        assertEquals("+86", text(R.id.tv_region_code));
    }

    @Test
    public void methodFollowsDoubleCheckThenTheRememberedMethodThenTheFlags() throws Exception {
        useSettings("doubleCheck", 1);
        openLogon();
        assertTrue(shown(R.id.layout_password_logon_input) && shown(R.id.layout_verification_logon_input));
        assertFalse(shown(R.id.btn_account_logon) || shown(R.id.btn_verification_logon) || shown(R.id.tv_ldap));

        // a remembered domain logon that is no longer offered: code logon, the account kept out of the phone field
        useSettings("showLdapLogonFlag", 0, "registNotAllowedFlag", 1);
        // Method 2 is the domain logon that LogonPasswordTest records. Because domain logon is
        // switched off here, code logon is chosen and the account stays out of the phone field.
        UserInfoCache.saveLogonUser("alice", 86, 2, null);
        openLogon();
        assertTrue(shown(R.id.layout_verification_logon_input));
        assertFalse(shown(R.id.layout_password_logon_input) || shown(R.id.tv_ldap) || shown(R.id.tv_regist));
        assertEquals("", text(R.id.et_phone));

        useSettings("verifycodeLogonFlag", 0, "showLdapLogonFlag", 0);
        openLogon();
        assertTrue(shown(R.id.layout_password_logon_input));
        assertFalse(shown(R.id.btn_verification_logon));

        // With the code, domain and password flags all off, the screen falls back to code logon.
        useSettings("verifycodeLogonFlag", 0, "showLdapLogonFlag", 0, "passwordLogonFlag", 0);
        openLogon();
        assertTrue(shown(R.id.layout_verification_logon_input));
        assertFalse(shown(R.id.layout_password_logon_input));
    }
}
