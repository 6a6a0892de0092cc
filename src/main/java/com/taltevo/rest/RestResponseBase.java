/*
 * Holds the two envelope fields that Gson fills from every answer; both stay null when the answer
 * lacks them, and RestRequestBase treats a null code as failure.
 */
package com.taltevo.rest;

/**
 * The envelope of every server answer: errorCode 200 means success, any other code is an error
 * described by errorDescription. Subclasses add the typed {@code response} body.
 */
public class RestResponseBase {
    private Integer errorCode;
    private String errorDescription;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
