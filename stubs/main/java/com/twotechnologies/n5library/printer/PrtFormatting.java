/*
 * Stand-in for the N5 handheld library's PrtFormatting: emphasis and line spacing are accepted and
 * not kept (the stand-in's printer keeps content, not formatting).
 */
package com.twotechnologies.n5library.printer;

public class PrtFormatting {
    public static void setEmphasize(boolean emphasize) {
    }

    public static void setLineSpacing(int spacing) {
    }
}
