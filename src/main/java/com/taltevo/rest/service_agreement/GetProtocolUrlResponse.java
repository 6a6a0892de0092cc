/*
 * Answer body holding a string-to-string map of protocols, null when absent.
 */
package com.taltevo.rest.service_agreement;

public class GetProtocolUrlResponse {
    private java.util.Map<String, String> protocols;

    public java.util.Map<String, String> getProtocols() { return protocols; }
}
