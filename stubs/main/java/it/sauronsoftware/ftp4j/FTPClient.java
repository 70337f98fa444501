/*
 * Stand-in for ftp4j's FTPClient (ftp4j is not served): the members the app calls, handing on to
 * commons-net's FTPClient, so files really move. Passive mode, as ftp4j's default. A refused
 * command throws FTPException with the server's reply; a broken download throws
 * FTPDataTransferException after telling the listener. Nothing here aborts a transfer.
 * A port written in the host ("127.0.0.1:2121") is used in place of the port given, since the app
 * always passes 21 and its server names a test FTP server's port that way.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    public static final int TYPE_BINARY = FTP.BINARY_FILE_TYPE;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private int type = FTP.ASCII_FILE_TYPE;

    public void connect(String host, int port) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        try {
            ftp.connect(host, port);
        } catch (MalformedServerReplyException e) {
            throw new FTPIllegalReplyException(e);
        }
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            FTPException refused = refused();
            ftp.disconnect();
            throw refused;
        }
        ftp.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        check(ftp.login(user, password));
    }

    public void setType(int type) {
        this.type = type;
    }

    public long fileSize(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        String size = ftp.getSize(path);
        check(size != null);
        return Long.parseLong(size.trim());
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        check(ftp.changeWorkingDirectory(path));
    }

    public void createDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        check(ftp.makeDirectory(path));
    }

    /** Stores the file under its own name in the current directory. */
    public void upload(File file) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
        check(ftp.setFileType(type));
        try (InputStream in = new FileInputStream(file)) {
            check(ftp.storeFile(file.getName(), in));
        }
    }

    public void download(String remote, File local, FTPDataTransferListener listener)
            throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException {
        check(ftp.setFileType(type));
        InputStream in = ftp.retrieveFileStream(remote);
        check(in != null);
        listener.started();
        try (OutputStream out = new FileOutputStream(local)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                listener.transferred(n);
            }
        } catch (IOException e) {
            listener.failed();
            throw new FTPDataTransferException(e);
        } finally {
            in.close();
        }
        if (!ftp.completePendingCommand()) {
            listener.failed();
            throw refused();
        }
        listener.completed();
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    /** Sends QUIT first when asked, then closes the connection. */
    public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (sendQuitCommand) {
            ftp.logout();
        }
        ftp.disconnect();
    }

    private void check(boolean done) throws FTPException {
        if (!done) {
            throw refused();
        }
    }

    private FTPException refused() {
        return new FTPException(ftp.getReplyCode(), ftp.getReplyString());
    }
}
