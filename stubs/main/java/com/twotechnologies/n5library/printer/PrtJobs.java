/*
 * Stand-in for the N5 handheld's thermal printer: not a class of the N5 library, the place where
 * the stand-in keeps what the app prints, for tests to read. Each item of a job is a String
 * (text, "\n" for new lines, "\f" for a form feed), a Bitmap (PrtGraphics), a
 * PrtBarcodeRequest.Barcode, or a byte[] raw command (a.d().b). PrtActionRequest.markEOJ ends the
 * current job; cancelPrinting drops it.
 */
package com.twotechnologies.n5library.printer;

import java.util.ArrayList;
import java.util.List;

public final class PrtJobs {
    private static final List<Object> current = new ArrayList<>();
    private static final List<List<Object>> finished = new ArrayList<>();

    private PrtJobs() {
    }

    public static synchronized void add(Object item) {
        current.add(item);
    }

    /** The items given since the last end of job or cancel. */
    public static synchronized List<Object> current() {
        return new ArrayList<>(current);
    }

    /** The jobs ended with markEOJ, oldest first. */
    public static synchronized List<List<Object>> finished() {
        return new ArrayList<>(finished);
    }

    public static synchronized void clear() {
        current.clear();
        finished.clear();
    }

    static synchronized void endJob() {
        if (!current.isEmpty()) {
            finished.add(new ArrayList<>(current));
            current.clear();
        }
    }

    static synchronized void cancel() {
        current.clear();
    }
}
