/*
 * Answer envelope whose response field Gson fills with a UserDTO.
 */
package com.taltevo.rest.user.user;

import com.taltevo.rest.RestResponseBase;

public class UserRestResponse extends RestResponseBase {
    private UserDTO response;

    public UserDTO getResponse() { return response; }
}
