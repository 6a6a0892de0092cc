/*
 * Single-value enum naming one kind of device identifier, DEVICE_LOGIN.
 */
package com.taltevo.rest.user;

public enum DeviceIdentifierType {
    DEVICE_LOGIN
}
