/*
 * Request body holding a code, the namespace, an appId, the device identifier and a pusherIdentify
 * string. Gson names each JSON key after its field and drops fields left null, so renaming a field
 * such as pusherIdentify changes the key the server sees.
 */
package com.taltevo.rest.user.user;

public class WxAuthCallBackCommand {
    private String code;
    private Integer namespaceId;
    private String appId;
    private String deviceIdentifier;
    private String pusherIdentify;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public Integer getNamespaceId() { return namespaceId; }

    public void setNamespaceId(Integer namespaceId) { this.namespaceId = namespaceId; }

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getDeviceIdentifier() { return deviceIdentifier; }

    public void setDeviceIdentifier(String deviceIdentifier) { this.deviceIdentifier = deviceIdentifier; }

    public String getPusherIdentify() { return pusherIdentify; }

    public void setPusherIdentify(String pusherIdentify) { this.pusherIdentify = pusherIdentify; }
}
