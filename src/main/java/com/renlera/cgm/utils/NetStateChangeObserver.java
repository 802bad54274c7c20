/*
 * Callback pair for network loss and for a new connection with its NetworkType.
 */
package com.renlera.cgm.utils;

public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkType networkType);
}
