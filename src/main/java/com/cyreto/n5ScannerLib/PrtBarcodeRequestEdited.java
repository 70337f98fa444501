/*
 * Builds raw barcode print commands and hands them to the printer library. The public methods
 * check the barcode text against the characters allowed for its symbology (and, for 2 of 5, an
 * even length), then pass the bytes and a type byte to sendBarcodeCommand. That method flushes
 * pending text, clamps the repeat count, puts a five-byte header in front of the data and hands
 * the command off. Each method returns false when the input is rejected and true once the command
 * has been passed on.
 */
package com.cyreto.n5ScannerLib;

import com.twotechnologies.n5library.a;
import com.twotechnologies.n5library.printer.Code128CodeSets;
import com.twotechnologies.n5library.printer.PrtTextStream;

import java.io.IOException;
import java.util.regex.Pattern;

public class PrtBarcodeRequestEdited {
    private static boolean sendBarcodeCommand(byte[] barData, boolean printHRI, int times, byte barcodeType) {
        byte barcodePrintHRI;
        // Flushing first pushes text already queued on PrtTextStream out ahead of the barcode
        // bytes.
        try {
            PrtTextStream.flush();
        } catch (IOException ignored) {
            // a failed flush does not stop the barcode command
        }

        // A count below 1 sends nothing. A count above 255 is clamped because it is stored in a
        // single byte, so 300 becomes 255.
        if(times < 1) {
            return false;
        } else {
            if(times > 255) {
                times = 255;
            }

            barcodePrintHRI = (byte)(printHRI?90:122);
            // The header is five bytes: a fixed 27, the HRI selector, the type byte, the data
            // length and the repeat count, followed by the data. For example, "ABC" gives an
            // 8-byte command.
            byte[] printCommandBytes = new byte[5 + barData.length];
            printCommandBytes[0] = 27;
            printCommandBytes[1] = barcodePrintHRI;
            printCommandBytes[2] = barcodeType;
            printCommandBytes[3] = (byte)barData.length;
            printCommandBytes[4] = (byte)times;
            System.arraycopy(barData, 0, printCommandBytes, 5, barData.length);
            a.d().b(printCommandBytes);
            return true;
        }
    }

    /**
     * Rejects empty data and any character other than letters, digits, space and . - $ / + % ! @ #
     * & *. For example, "AB-12" passes, while "A_B" returns false.
     */
    public static boolean code39edit(byte[] barData, boolean printHRI, int times) {
        return barData.length < 1?false:(Pattern.compile("[^A-Za-z0-9\\.\\-\\ \\$\\/\\+\\%\\!\\@\\#\\&\\*]").matcher(new String(barData)).find()?false:sendBarcodeCommand(barData, printHRI, times, (byte)49));
    }

    public static boolean code39edit(String barData, boolean printHRI, int times) {
        return code39edit(barData.getBytes(), printHRI, times);
    }

    public static boolean code128edit(byte[] barData, boolean printHRI, int times, Code128CodeSets codeSet) {
        if(barData.length < 1) {
            return false;
        } else if(Pattern.compile("[^A-Za-z0-9\\.\\-\\ \\$\\/\\+\\%\\!\\@\\#\\&\\*]").matcher(new String(barData)).find()) {
            return false;
        } else {
            // The code set byte goes in front of the data and is counted in the length, so "ABC"
            // is sent with a length of 4.
            byte[] barDataWithCodeSet = new byte[1 + barData.length];
            barDataWithCodeSet[0] = (byte)codeSet.getValue();
            System.arraycopy(barData, 0, barDataWithCodeSet, 1, barData.length);
            return sendBarcodeCommand(barDataWithCodeSet, printHRI, times, (byte)50);
        }
    }

    public static boolean code128edit(String barData, boolean printHRI, int times, Code128CodeSets codeSet) {
        return code128edit(barData.getBytes(), printHRI, times, codeSet);
    }

    /**
     * Needs an even number of digits, at least two: "1234" is sent, while "123" and "12A4" return
     * false.
     */
    public static boolean code2of5(byte[] barData, boolean printHRI, int times) {
        return barData.length >= 2 && barData.length % 2 == 0?(Pattern.compile("[^0-9]").matcher(new String(barData)).find()?false:sendBarcodeCommand(barData, printHRI, times, (byte)51)):false;
    }
}
