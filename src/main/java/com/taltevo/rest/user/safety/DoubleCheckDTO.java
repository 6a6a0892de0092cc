/*
 * Answer body with one nullable status byte, which Gson fills by reflection.
 */
package com.taltevo.rest.user.safety;

public class DoubleCheckDTO {
    private Byte status;

    public Byte getStatus() { return status; }
}
