/*
 * Stand-in for the N5 handheld library's PrtContrastLevel: the contrast level the app sets; the stand-in's printer ignores it.
 */
package com.twotechnologies.n5library.printer;

public enum PrtContrastLevel {
    CONTRAST_LEVEL_9
}
