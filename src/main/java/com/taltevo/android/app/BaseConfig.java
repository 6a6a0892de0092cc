/*
 * Loads the app's settings once from a raw properties resource into a mutable object. The server
 * address, two namespaces, the foreign-phone switch, the vendor and a WeChat app id each come from
 * a key named after the field.
 */
package com.taltevo.android.app;

import android.content.Context;

import com.taltevo.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app's settings, from res/raw/base_config.properties. */
public class BaseConfig {
    public static final String VENDOR_SAAS = "saas";

    private String serverAddress;
    private Integer namespace;
    private Integer localNamespace;
    private boolean supportForeignPhone;
    private String vendor;
    private String wechatAppId;

    /**
     * Reads the whole file before any field is set, so a read failure leaves no half-filled config
     * behind.
     */
    static BaseConfig load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.base_config)) {
            properties.load(in);
        } catch (IOException e) {
            // Unreadable settings abort startup with an unchecked exception rather than run with
            // defaults.
            throw new IllegalStateException("base_config unreadable", e);
        }
        BaseConfig config = new BaseConfig();
        config.serverAddress = properties.getProperty("server_address");
        // Integer.valueOf throws NumberFormatException when the key is missing or not a number, so
        // both namespace keys are required.
        config.namespace = Integer.valueOf(properties.getProperty("namespace"));
        config.localNamespace = Integer.valueOf(properties.getProperty("local_namespace"));
        // Boolean.parseBoolean yields false for a missing key or anything but "true" in any case.
        config.supportForeignPhone = Boolean.parseBoolean(properties.getProperty("support_foreign_phone"));
        config.vendor = properties.getProperty("vendor");
        config.wechatAppId = properties.getProperty("wechat_app_id");
        return config;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Changes only this object in memory, not the resource file.
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public Integer getNamespace() {
        return namespace;
    }

    public Integer getLocalNamespace() {
        return localNamespace;
    }

    public boolean isSupportForeignPhone() {
        return supportForeignPhone;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }
}
