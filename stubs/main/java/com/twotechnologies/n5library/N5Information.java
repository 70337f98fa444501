/*
 * Stand-in for the N5 handheld library's N5Information. There is no N5 device here: the platform
 * and the service report unavailable unless a test calls setAvailable (the stand-in's own member).
 */
package com.twotechnologies.n5library;

public class N5Information {
    private static boolean platformAvailable;
    private static boolean serviceAvailable;

    public static boolean isPlatformAvailable() {
        return platformAvailable;
    }

    public static boolean isServiceAvailable() {
        return serviceAvailable;
    }

    /** For tests: makes the stand-in report an N5 platform and service. */
    public static void setAvailable(boolean platform, boolean service) {
        platformAvailable = platform;
        serviceAvailable = service;
    }
}
