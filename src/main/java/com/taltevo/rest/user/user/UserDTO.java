/*
 * Answer body that Gson fills with a uid and an account string.
 */
package com.taltevo.rest.user.user;

/** The user a logon answer names. */
public class UserDTO {
    private Long uid;
    private String account;
}
