/*
 * An immutable event carrying one int type, which is fixed at construction.
 */
package com.taltevo.android.events.user;

/** Posted on EventBus when a user has logged on; type 3 is a logon from the logon screen. */
public class LogonEvent {
    public final int type;

    public LogonEvent(int type) {
        this.type = type;
    }
}
