/*
 * Stand-in for ftp4j's FTPDataTransferListener (ftp4j is not served): the stand-in's
 * FTPClient.download calls it as the file arrives.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
