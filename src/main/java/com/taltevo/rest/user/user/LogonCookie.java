/*
 * Immutable name and value of one cookie; the download test expects a saved cookie to come back in
 * the Cookie header as name=value.
 */
package com.taltevo.rest.user.user;

public class LogonCookie {
    private String name;
    private String value;

    public LogonCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
