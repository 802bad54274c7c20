package com.renlera.cgm.xxx;

/**
 * Contract for objects that can describe their state in a single debug string.
 */
public interface DeveloperTunable {

    String toDebugString();
}
