/*
 * Stands in for the file server that BaseDao.FTP_SERVER_HOST_IP names (files.example; the hosts file
 * points the name at 127.0.0.1): an FTP server on port 21, where FTPUploadClient logs in with
 * BaseDao's account and stores the avatar and the talk's pictures and recordings, handed on to Apache
 * FtpServer. Its files live under target/ftp, whose userImg, image and voice folders are made at the
 * start as the real server has them (the client makes only a day's folder inside); the same folder
 * is the web root /smart360 that the upload's address names, served over HTTP by BackendServer.
 */
package com.callator.smart360.host;

import com.sun.net.httpserver.HttpExchange;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class FtpFileServer {

    /** Where the running server is kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String REGISTRY_KEY = "com.callator.smart360.host.FtpFileServer";
    private static final File ROOT = new File(System.getProperty("user.dir"), "target/ftp");

    /** Starts the server once for the JVM; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperties().containsKey(REGISTRY_KEY)) {
            return;
        }
        try {
            for (String folder : new String[] {"userImg", "image", "voice"}) {
                new File(ROOT, folder).mkdirs();
            }
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(21);
            factory.addListener("default", listener.createListener());
            BaseUser user = new BaseUser();
            user.setName("ftp_user_release");
            user.setPassword("FTP_PASSWORD_RELEASE");
            user.setHomeDirectory(ROOT.getAbsolutePath());
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            factory.getUserManager().save(user);
            FtpServer server = factory.createServer();
            server.start();
            System.getProperties().put(REGISTRY_KEY, server);
        } catch (Exception e) {
            throw new IllegalStateException("FTP stand-in could not start", e);
        }
    }

    /** GET /smart360/...: a file stored over FTP, by its path under the FTP root. */
    static void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().substring("/smart360".length());
        File f = new File(ROOT, path);
        try {
            if (!path.contains("..") && f.isFile()) {
                BackendServer.reply(ex, 200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream",
                        Files.readAllBytes(f.toPath()));
                return;
            }
        } catch (Exception ignored) {
        }
        BackendServer.reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
