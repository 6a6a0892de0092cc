/*
 * Answer envelope whose response field Gson fills with a UserLogonSettingsDTO.
 */
package com.taltevo.user.rest.user;

import com.taltevo.rest.RestResponseBase;

public class GetUserLogonSettingsRestResponse extends RestResponseBase {
    private UserLogonSettingsDTO response;

    public UserLogonSettingsDTO getResponse() { return response; }
}
