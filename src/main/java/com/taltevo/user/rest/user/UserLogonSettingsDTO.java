/*
 * Answer body with three nullable byte flags for LDAP, password and verification-code logon, plus
 * the LDAP notice text; TrueOrFalseFlag.fromCode can read the flags.
 */
package com.taltevo.user.rest.user;

public class UserLogonSettingsDTO {
    private Byte showLdapLogonFlag;
    private Byte passwordLogonFlag;
    private Byte verifycodeLogonFlag;
    private String ldapLogonNotice;

    public Byte getShowLdapLogonFlag() { return showLdapLogonFlag; }

    public Byte getPasswordLogonFlag() { return passwordLogonFlag; }

    public Byte getVerifycodeLogonFlag() { return verifycodeLogonFlag; }

    public String getLdapLogonNotice() { return ldapLogonNotice; }
}
