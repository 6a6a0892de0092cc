/*
 * A RestResponseBase whose payload is a SignupDTO, exposed only through a getter.
 */
package com.taltevo.aggregation.rest;

import com.taltevo.rest.RestResponseBase;

public class SignupRestResponse extends RestResponseBase {
    private SignupDTO response;

    public SignupDTO getResponse() { return response; }
}
