/*
 * Request body naming the namespace, the phone number and the numeric regionCode; it is a mutable
 * bean that Gson serializes by field name and drops fields left null.
 */
package com.taltevo.rest.user.user;

public class SendCodeForLogonCommand {
    private Integer namespaceId;
    private String phone;
    private Integer regionCode;

    public Integer getNamespaceId() { return namespaceId; }

    public void setNamespaceId(Integer namespaceId) { this.namespaceId = namespaceId; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public Integer getRegionCode() { return regionCode; }

    public void setRegionCode(Integer regionCode) { this.regionCode = regionCode; }
}
