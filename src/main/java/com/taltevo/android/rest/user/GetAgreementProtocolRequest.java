/*
 * Wraps the getProtocolUrl call in a CommandRequest: on success it keeps the parsed answer and
 * looks up the URL of the protocol named at construction. Both getters return null until onSucceed
 * has run, and stay null after a failed call.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.user.account.rest.CommandRequest;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.service_agreement.GetProtocolUrlResponse;
import com.taltevo.rest.service_agreement.GetProtocolUrlRestResponse;
import com.taltevo.rest.service_agreement.ServiceAgreementCommand;

import java.util.List;

/** Fetches the protocol URLs; keeps the answer and the URL of the asked protocol for the callback. */
public class GetAgreementProtocolRequest extends CommandRequest {
    private final String mProtocol;
    private GetProtocolUrlResponse protocolUrlResponse;
    private String url;

    public GetAgreementProtocolRequest(Context context, ServiceAgreementCommand command, String protocol) {
        super(context, "/serviceAgreement/getProtocolUrl", command, GetProtocolUrlRestResponse.class);
        mProtocol = protocol;
    }

    @Override
    protected void onSucceed(RestResponseBase response, List<String> setCookies) {
        protocolUrlResponse = ((GetProtocolUrlRestResponse) response).getResponse();
        url = getProtocolUrl(protocolUrlResponse, mProtocol);
    }

    public GetProtocolUrlResponse getProtocolUrlResponse() {
        return protocolUrlResponse;
    }

    public String getUrl() {
        return url;
    }

    public static String getProtocolUrl(GetProtocolUrlResponse response, String protocol) {
        // No answer or no protocol table gives null, so the lookup also works on a response kept
        // elsewhere.
        return response == null || response.getProtocols() == null ? null : response.getProtocols().get(protocol);
    }
}
