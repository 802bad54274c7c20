package com.renlera.cgm.utils;

/**
 * Kind of the network that came up (NetStateChangeObserver).
 */
public enum NetworkType {
    WIFI, MOBILE, OTHER
}
