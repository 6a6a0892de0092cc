/*
 * Request body carrying only a namespaceId; Gson leaves the key out when it is null.
 */
package com.taltevo.rest.service_agreement;

public class ServiceAgreementCommand {
    private Integer namespaceId;

    public Integer getNamespaceId() { return namespaceId; }

    public void setNamespaceId(Integer namespaceId) { this.namespaceId = namespaceId; }
}
