/*
 * Carries an identifier token and the new password for a password reset, unvalidated, as a plain
 * bean.
 */
package com.taltevo.aggregation.rest;

public class ResetPasswordCommand {
    private String identifierToken;
    private String newPassword;

    public String getIdentifierToken() { return identifierToken; }

    public void setIdentifierToken(String identifierToken) { this.identifierToken = identifierToken; }

    public String getNewPassword() { return newPassword; }

    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
