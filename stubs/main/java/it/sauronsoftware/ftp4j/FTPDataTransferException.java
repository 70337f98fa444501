/*
 * Stand-in for ftp4j's FTPDataTransferException (ftp4j is not served): thrown by the stand-in's FTPClient when
 * the data connection broke during a download.
 */
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {
    public FTPDataTransferException(Throwable cause) {
        super(cause);
    }
}
