/*
 * Stand-in for the N5 handheld library's ImageScale: the scale the app passes to PrtGraphics.printImage; the stand-in's printer keeps the image as given.
 */
package com.twotechnologies.n5library.printer;

public enum ImageScale {
    SCALE_ONE_TO_ONE
}
