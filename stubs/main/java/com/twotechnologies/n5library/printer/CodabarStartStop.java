/*
 * Stand-in for the N5 handheld library's CodabarStartStop: the start/stop pair the app passes for a Codabar barcode; not kept.
 */
package com.twotechnologies.n5library.printer;

public enum CodabarStartStop {
    PAIR_A_T
}
