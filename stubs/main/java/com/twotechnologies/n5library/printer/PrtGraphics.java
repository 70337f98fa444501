/*
 * Stand-in for the N5 handheld library's PrtGraphics: the image goes into the current job of
 * PrtJobs as the Bitmap given; scale and alignment are not kept.
 */
package com.twotechnologies.n5library.printer;

import android.graphics.Bitmap;

public class PrtGraphics {
    public static void printImage(Bitmap image, ImageScale scale, ImageAlignment alignment) {
        PrtJobs.add(image);
    }
}
