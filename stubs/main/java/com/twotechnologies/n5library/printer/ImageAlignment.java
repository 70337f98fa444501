/*
 * Stand-in for the N5 handheld library's ImageAlignment: the alignments the app passes to PrtGraphics.printImage; not kept by the stand-in's printer.
 */
package com.twotechnologies.n5library.printer;

public enum ImageAlignment {
    IMAGE_CENTER, IMAGE_LEFT
}
