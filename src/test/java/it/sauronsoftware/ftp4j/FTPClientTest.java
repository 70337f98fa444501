/*
 * Runs the ftp4j FTPClient against an Apache FtpServer started on loopback for each test, with one
 * user whose home is a temporary folder and who may write. The first test creates a missing
 * folder, uploads a file and checks the bytes on the server's disk. It then downloads the file
 * with a second client and a transfer listener. The second test checks that a refused login and a
 * missing file both surface as FTPException carrying the reply code.
 */
package it.sauronsoftware.ftp4j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

/** The ftp4j stand-in against Apache FtpServer on loopback, as Utility exports and UserSettings downloads. */
public class FTPClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private int port;
    private File serverRoot;

    @Before
    public void startServer() throws Exception {
        serverRoot = tmp.newFolder("server");
        // Binds port 0 to learn a free port, then closes the socket so that the FTP server can
        // listen on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftp_user");
        user.setPassword("secret");
        user.setHomeDirectory(serverRoot.getAbsolutePath());
        // WritePermission is what allows this user's createDirectory and upload.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        // The factory is given no properties file, and save adds ftp_user to the manager it
        // creates.
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void exportCreatesTheFolderUploadsAndTheDownloadGetsTheSameBytes() throws Exception {
        byte[] zip = new byte[20000];
        for (int i = 0; i < zip.length; i++) {
            // Every seventh byte is a newline and the rest cycle through byte values. Any
            // line-ending rewrite during transfer would therefore change the file and fail the
            // comparisons.
            zip[i] = (byte) (i % 7 == 0 ? '\n' : i);
        }
        File export = tmp.newFile("GoodsOrder01012024.zip");
        Files.write(export.toPath(), zip);

        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", port);
        client.login("ftp_user", "secret");
        // Binary type sends the bytes, newlines included, unchanged.
        client.setType(FTPClient.TYPE_BINARY);
        try {
            // The server root starts empty, so this must throw; the catch then creates the folder
            // and enters it.
            client.changeDirectory("GOIS_ExportZipFile");
            fail("the folder does not exist yet");
        } catch (FTPException e) {
            client.createDirectory("GOIS_ExportZipFile");
            client.changeDirectory("GOIS_ExportZipFile");
        }
        client.upload(export);
        // Compares the server's own copy on disk, under the home folder, byte for byte.
        assertArrayEquals(zip, Files.readAllBytes(new File(serverRoot, "GOIS_ExportZipFile/" + export.getName()).toPath()));

        File local = tmp.newFile("goodsorder1.zip");
        // counted[0] sums the lengths passed to transferred, and counted[1] becomes 1 when
        // completed runs. An array lets the anonymous listener change them.
        long[] counted = {0, 0};
        FTPClient download = new FTPClient();
        download.connect("127.0.0.1", port);
        download.login("ftp_user", "secret");
        download.setType(FTPClient.TYPE_BINARY);
        String remote = "GOIS_ExportZipFile/" + export.getName();
        // The server must report all 20000 bytes before the download starts.
        assertEquals(zip.length, download.fileSize(remote));
        download.download(remote, local, new FTPDataTransferListener() {
            public void started() { }
            public void transferred(int length) { counted[0] += length; }
            public void completed() { counted[1] = 1; }
            public void aborted() { }
            public void failed() { fail("failed"); }
        });
        assertArrayEquals(zip, Files.readAllBytes(local.toPath()));
        // The listener's byte total equals the file size, so every chunk was reported.
        assertEquals(zip.length, counted[0]);
        assertEquals(1, counted[1]);
    }

    @Test
    public void refusedLoginAndMissingFileThrowFTPException() throws Exception {
        FTPClient client = new FTPClient();
        client.connect("127.0.0.1", port);
        try {
            client.login("ftp_user", "wrong");
            fail("login accepted");
        } catch (FTPException e) {
            // 530 is the FTP reply code for a refused login.
            assertEquals(530, e.getCode());
        }
        // The same connection accepts a second login after the refusal.
        client.login("ftp_user", "secret");
        try {
            client.fileSize("missing.zip");
            fail("size of a missing file");
        } catch (FTPException e) {
            // Only a permanent-failure reply is required: any code of 500 or above.
            assertTrue(e.getCode() >= 500);
        }
    }
}
