package com.ixrorio.hsp.core;

/**
 * The SDK-wide lock that a pending login holds until its result is delivered.
 */
public final class HSPInternalState {
    /**
     * A volatile flag, not a mutex: lock() never waits or counts.
     */
    private static volatile boolean sLock = false;

    private HSPInternalState() {
    }

    public static boolean isLock() {
        return sLock;
    }

    public static void lock() {
        sLock = true;
    }

    public static void unlock() {
        sLock = false;
    }
}
