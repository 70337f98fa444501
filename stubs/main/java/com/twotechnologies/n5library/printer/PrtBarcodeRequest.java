/*
 * Stand-in for the N5 handheld library's PrtBarcodeRequest: each call puts a Barcode (its type and
 * data) into the current job of PrtJobs. Nothing checks the data or draws the bars; the HRI flag,
 * the height and the code set or start/stop pair are not kept.
 */
package com.twotechnologies.n5library.printer;

public class PrtBarcodeRequest {
    /** A barcode as the stand-in's printer keeps it. */
    public static class Barcode {
        public final String type;
        public final String data;

        Barcode(String type, String data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {
            return type + ":" + data;
        }
    }

    public static void code39(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("Code 39", data));
    }

    public static void code128(String data, boolean printHRI, int height, Code128CodeSets codeSet) {
        PrtJobs.add(new Barcode("Code 128", data));
    }

    public static void Codabar(String data, boolean printHRI, int height, CodabarStartStop startStop) {
        PrtJobs.add(new Barcode("Codabar", data));
    }

    public static void code2of5(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("Interleaved 2 of 5", data));
    }

    public static void codeUPC_A(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("UPC-A", data));
    }

    public static void codeUPC_E(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("UPC-E", data));
    }

    public static void codeEAN13(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("EAN-13", data));
    }

    public static void codeEAN8(String data, boolean printHRI, int height) {
        PrtJobs.add(new Barcode("EAN-8", data));
    }
}
