/*
 * Stand-in for the N5 handheld library's PrtStatus: the printer's state, all clear (cover and
 * platen closed, no fault) unless a test calls set (the stand-in's own member).
 */
package com.twotechnologies.n5library.printer;

public class PrtStatus {
    private static boolean coverOpen;
    private static boolean platenOpen;
    private static boolean overTemperature;
    private static boolean hardwareFault;

    public static boolean isCoverOpen() {
        return coverOpen;
    }

    public static boolean isPlatenOpen() {
        return platenOpen;
    }

    public static boolean isOverTemperature() {
        return overTemperature;
    }

    public static boolean isHardwareFault() {
        return hardwareFault;
    }

    /** For tests: sets the state that the next refreshStatus reports. */
    public static void set(boolean cover, boolean platen, boolean temperature, boolean fault) {
        coverOpen = cover;
        platenOpen = platen;
        overTemperature = temperature;
        hardwareFault = fault;
    }
}
