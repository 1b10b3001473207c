/*
 * Single callback reporting a connection state code along with a textual reason.
 */
package com.melrelio.yi.yimama.utils;

public interface IConnectionStatusCallback {
    public void connectionStatusChanged(int connectedState, String reason);
}
