/*
 * Stand-in for the N5 handheld library's PrtTextStream: text, new lines and form feeds go into the
 * current job of PrtJobs. flush sends nothing (no device) and never fails.
 */
package com.twotechnologies.n5library.printer;

import java.io.IOException;

public class PrtTextStream {
    public static void write(String text) {
        PrtJobs.add(text);
    }

    public static void newlines(int count) {
        PrtJobs.add("\n".repeat(count));
    }

    public static void formfeed() {
        PrtJobs.add("\f");
    }

    public static void flush() throws IOException {
    }
}
