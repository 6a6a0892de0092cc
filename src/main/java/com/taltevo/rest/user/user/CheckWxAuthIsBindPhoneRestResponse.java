/*
 * Answer envelope whose response field Gson fills with a CheckWxAuthIsBindPhoneResponse; it is
 * null when the answer has no body.
 */
package com.taltevo.rest.user.user;

import com.taltevo.rest.RestResponseBase;

public class CheckWxAuthIsBindPhoneRestResponse extends RestResponseBase {
    private CheckWxAuthIsBindPhoneResponse response;

    public CheckWxAuthIsBindPhoneResponse getResponse() { return response; }
}
