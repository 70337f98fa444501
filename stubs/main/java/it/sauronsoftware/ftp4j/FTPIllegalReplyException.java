/*
 * Stand-in for ftp4j's FTPIllegalReplyException (ftp4j is not served): thrown by the stand-in's FTPClient when
 * the server's reply could not be read (commons-net's MalformedServerReplyException).
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
    public FTPIllegalReplyException(Throwable cause) {
        super(cause);
    }
}
