/*
 * Answer envelope whose response field Gson fills with a PictureCodeDTO.
 */
package com.taltevo.rest.user.user;

import com.taltevo.rest.RestResponseBase;

public class PictureCodeRestResponse extends RestResponseBase {
    private PictureCodeDTO response;

    public PictureCodeDTO getResponse() { return response; }
}
