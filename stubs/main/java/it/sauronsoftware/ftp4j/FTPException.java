/*
 * Stand-in for ftp4j's FTPException (ftp4j is not served): the server refused a command; holds
 * its reply code and text. Thrown by the stand-in's FTPClient.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
