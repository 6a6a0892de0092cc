/*
 * Answer envelope whose response field Gson fills with a GetProtocolUrlResponse; it stays null
 * when there is no body.
 */
package com.taltevo.rest.service_agreement;

import com.taltevo.rest.RestResponseBase;

public class GetProtocolUrlRestResponse extends RestResponseBase {
    private GetProtocolUrlResponse response;

    public GetProtocolUrlResponse getResponse() { return response; }
}
