/*
 * Stand-in for ftp4j's FTPAbortedException (ftp4j is not served): thrown by the stand-in's FTPClient when
 * a transfer was aborted; FTPClient never aborts here, so this is not thrown.
 */
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
    public FTPAbortedException(Throwable cause) {
        super(cause);
    }
}
