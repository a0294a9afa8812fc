/*
 * Stands in for the home-services backend's XMPP server (BaseDao.XMPP_SERVER_HOST_IP, xmpp.example
 * port 5222; the hosts file points the name at 127.0.0.1). A client signs in with SASL PLAIN as a
 * user of the backend stand-in (mobile and password), binds its resource and gets the messages that
 * the backend pushes to that mobile; pushes for a user who is not signed in wait until the user is
 * (as offline messages do). No TLS is offered. Stanzas the client sends to others (receipts, chat)
 * are dropped; queries to the server get an empty result.
 */
package com.callator.smart360.host;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmppServer {

    static final String DOMAIN = "xmpp.example";
    /** The account the pushes come from, the one the app talks to by default. */
    private static final String SERVICE_ACCOUNT = "smart360";
    private static final String REGISTRY_KEY = "com.callator.smart360.host.XmppServer";
    private static final Pattern ATTR = Pattern.compile("([\\w:]+)=['\"]([^'\"]*)['\"]");

    private static ServerSocket server;
    /** Signed-in sessions by mobile, and pushes waiting for a mobile that has none. */
    private static final Map<String, List<Session>> sessions = new HashMap<String, List<Session>>();
    private static final Map<String, List<String>> offline = new HashMap<String, List<String>>();
    private static int nextId = 1;

    /** Starts the server once; a server left by another class loader is replaced. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof ServerSocket) {
                ((ServerSocket) old).close();
            }
            final ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress("127.0.0.1", 5222));
            Thread accept = new Thread("XmppServer") {
                public void run() {
                    while (!s.isClosed()) {
                        try {
                            final Socket socket = s.accept();
                            Thread t = new Thread("XmppServer-session") {
                                public void run() {
                                    new Session(socket).run();
                                }
                            };
                            t.setDaemon(true);
                            t.start();
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            };
            accept.setDaemon(true);
            accept.start();
            System.getProperties().put(REGISTRY_KEY, s);
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("XMPP stand-in could not start", e);
        }
    }

    /** Sends the body as a chat message from the service account to every session of the mobile. */
    static synchronized void push(String mobile, String body) {
        String stanza = "<message type='chat' id='push" + (nextId++) + "' from='" + SERVICE_ACCOUNT + "@" + DOMAIN
                + "/server' to='" + mobile + "@" + DOMAIN + "'><body>" + escape(body) + "</body></message>";
        List<Session> list = sessions.get(mobile);
        if (list == null || list.isEmpty()) {
            listOf(offline, mobile).add(stanza);
            return;
        }
        for (Session s : list) {
            s.send(stanza);
        }
    }

    private static synchronized void online(String mobile, Session session) {
        listOf(sessions, mobile).add(session);
        List<String> waiting = offline.remove(mobile);
        if (waiting != null) {
            for (String stanza : waiting) {
                session.send(stanza);
            }
        }
    }

    private static synchronized void offline(String mobile, Session session) {
        if (sessions.containsKey(mobile)) {
            sessions.get(mobile).remove(session);
        }
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    /** One client connection: reads top-level elements one by one and answers them. */
    private static class Session {
        private final Socket socket;
        private OutputStream out;
        private String mobile;
        private String jid;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void run() {
            try {
                out = socket.getOutputStream();
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                String element;
                while ((element = next(in)) != null) {
                    handle(element);
                }
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        private void close() {
            if (mobile != null) {
                offline(mobile, this);
            }
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }

        private void handle(String element) {
            String name = element.substring(1).split("[\\s/>]", 2)[0];
            Map<String, String> attrs = attributes(element);
            if ("stream:stream".equals(name)) {
                String features = mobile == null
                        ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
                        : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>";
                send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' "
                        + "xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='s" + hashCode()
                        + "' version='1.0'><stream:features>" + features + "</stream:features>");
            } else if ("auth".equals(name)) {
                String[] parts = new String(Base64.getDecoder().decode(text(element).trim()), StandardCharsets.UTF_8).split("\u0000", -1);
                if (parts.length == 3 && BackendServer.signIn(parts[1], parts[2])) {
                    mobile = parts[1];
                    send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                } else {
                    send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                }
            } else if ("iq".equals(name) && mobile != null) {
                String id = attrs.get("id");
                if (element.contains("urn:ietf:params:xml:ns:xmpp-bind")) {
                    Matcher r = Pattern.compile("<resource>([^<]*)</resource>").matcher(element);
                    jid = mobile + "@" + DOMAIN + "/" + (r.find() ? r.group(1) : "app");
                    send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid
                            + "</jid></bind></iq>");
                    online(mobile, this);
                } else if (element.contains("jabber:iq:roster")) {
                    send("<iq type='result' id='" + id + "' to='" + jid + "'><query xmlns='jabber:iq:roster'/></iq>");
                } else if ("get".equals(attrs.get("type")) || "set".equals(attrs.get("type"))) {
                    send("<iq type='result' id='" + id + "' to='" + jid + "'/>");
                }
            }
        }

        /** The next top-level element (or the stream's opening tag), null at the end of the stream. */
        private static String next(Reader in) throws Exception {
            StringBuilder element = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) {
                        element.append((char) c);
                    }
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                char quote = 0;
                while ((c = in.read()) != -1) {
                    tag.append((char) c);
                    if (quote != 0) {
                        quote = c == quote ? 0 : quote;
                    } else if (c == '\'' || c == '"') {
                        quote = (char) c;
                    } else if (c == '>') {
                        break;
                    }
                }
                String t = tag.toString();
                if (t.startsWith("<?")) {
                    continue;
                }
                if (t.startsWith("</stream:stream")) {
                    return null;
                }
                if (t.startsWith("<stream:stream")) {
                    return t;
                }
                element.append(t);
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                }
                if (depth == 0) {
                    return element.toString();
                }
            }
            return null;
        }

        private static Map<String, String> attributes(String element) {
            Map<String, String> attrs = new HashMap<String, String>();
            Matcher m = ATTR.matcher(element.substring(0, element.indexOf('>') + 1));
            while (m.find()) {
                attrs.put(m.group(1), m.group(2));
            }
            return attrs;
        }

        private static String text(String element) {
            int start = element.indexOf('>') + 1;
            int end = element.lastIndexOf("</");
            return end > start ? element.substring(start, end) : "";
        }
    }
}
