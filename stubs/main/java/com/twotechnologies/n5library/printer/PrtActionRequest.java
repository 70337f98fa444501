/*
 * Stand-in for the N5 handheld library's PrtActionRequest. markEOJ ends the current job of
 * PrtJobs and sends the end-of-job and complete actions; refreshStatus sends the status-change
 * action (the status is PrtStatus's); cancelPrinting drops the current job. Resets and contrast
 * change nothing here. The actions reach the app's listeners once N5Library is initialised.
 */
package com.twotechnologies.n5library.printer;

import com.twotechnologies.n5library.N5Library;

public class PrtActionRequest {
    public static void markEOJ() {
        PrtJobs.endJob();
        N5Library.send(PrtEOJListener.ACTION_EOJ);
        N5Library.send(PrtCompleteListener.ACTION_COMPLETE);
    }

    public static void refreshStatus() {
        N5Library.send(PrtStatusChangeListener.ACTION_STATUS_CHANGE);
    }

    public static void cancelPrinting() {
        PrtJobs.cancel();
    }

    public static void resetPrinter() {
    }

    public static void resetElapsedTime() {
    }

    public static void setPrintContrast(PrtContrastLevel level) {
    }
}
