/*
 * Stands in for the assistant's account server, at the login address that UmengOnlineConfig gives by
 * default (loginUrl, teach.assistant.example:8080; the hosts file points the name at 127.0.0.1), which
 * can't be had. Accounts are e-mail addresses with a password, kept in memory. The mail it would
 * send is kept in each address's mailbox instead (mails()): the activation link on registering (and
 * again when asked), a new password when one is asked for. Each /account/<what> request takes its
 * parameters as a posted form or in the query (UTF-8; a password only from the form) and answers
 * one code: 1 done, 2 not yet activated, 0 refused.
 *   register?email=&password=  a new account, not yet activated (0: the address is registered)
 *   login?email=&password=     the password checked (2 for an account not yet activated)
 *   state?email=               1 activated, 2 not yet, 0 no such account
 *   resend?email=              the activation link sent again (0: no such account)
 *   findpassword?email=        a new password made and mailed (0: no such account)
 *   activate?email=&key=       the link of the activation mail: activates the account
 */
package com.callator.smart360.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountServer {

    public static final int PORT = 8080;
    /** Where the running server is kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String REGISTRY_KEY = "com.callator.smart360.host.AccountServer";
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    /** Per address: password, activation key ("" once activated). */
    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private static final Map<String, List<String>> mailboxes = new HashMap<String, List<String>>();

    /** Starts the server once; later calls do nothing. A server left by another class loader is replaced. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/account/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            s.start();
            System.getProperties().put(REGISTRY_KEY, s);
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("account server stand-in could not start", e);
        }
    }

    /** The mail sent to this address, oldest first. */
    public static synchronized List<String> mails(String email) {
        List<String> box = mailboxes.get(email);
        return box == null ? new ArrayList<String>() : new ArrayList<String>(box);
    }

    private static void serve(HttpExchange ex) {
        try {
            Map<String, String> q = new HashMap<String, String>();
            decode(ex.getRequestURI().getRawQuery(), q);
            // a password in the address would stand in the server's and proxies' logs
            q.remove("password");
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            String what = ex.getRequestURI().getPath().substring("/account/".length());
            String body = String.valueOf(answer(what, q.get("email"), q.get("password"), q.get("key")));
            BackendServer.reply(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BackendServer.reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void decode(String raw, Map<String, String> into) throws Exception {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static synchronized int answer(String what, String email, String password, String key) throws Exception {
        String[] account = email == null ? null : accounts.get(email);
        if ("register".equals(what)) {
            if (account != null || password == null || password.isEmpty()) {
                return 0;
            }
            accounts.put(email, new String[] {password, String.valueOf(100000 + RANDOM.nextInt(900000))});
            return mailLink(email);
        }
        if (account == null) {
            return 0;
        }
        boolean active = account[1].isEmpty();
        if ("login".equals(what)) {
            return !account[0].equals(password) ? 0 : active ? 1 : 2;
        }
        if ("state".equals(what)) {
            return active ? 1 : 2;
        }
        if ("resend".equals(what)) {
            return active ? 0 : mailLink(email);
        }
        if ("findpassword".equals(what)) {
            account[0] = String.valueOf(100000 + RANDOM.nextInt(900000));
            mail(email, "您的新密码：" + account[0]);
            return 1;
        }
        if ("activate".equals(what) && !active && account[1].equals(key)) {
            account[1] = "";
            return 1;
        }
        return 0;
    }

    private static int mailLink(String email) throws Exception {
        mail(email, "请打开链接激活帐户：http://teach.assistant.example:" + PORT + "/account/activate?email="
                + URLEncoder.encode(email, "UTF-8") + "&key=" + accounts.get(email)[1]);
        return 1;
    }

    private static void mail(String email, String text) {
        List<String> box = mailboxes.get(email);
        if (box == null) {
            mailboxes.put(email, box = new ArrayList<String>());
        }
        box.add(text);
    }
}
