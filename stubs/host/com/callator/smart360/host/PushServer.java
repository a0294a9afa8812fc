/*
 * Stands in for the assistant's push server, which can't be had (the push SDK's own service is not
 * rebuilt either): push.assistant.example:8890 (the hosts file points it at 127.0.0.1), the address
 * the push screens and the push service ask (PushTaskManager.SERVER), started with the backend
 * stand-in. It keeps channels and the messages pushed on them, in memory for the whole JVM:
 *   GET /push/channels: the channel list, a heading line, then a line a channel:
 *     contentId TAB type TAB group TAB title (type 0: a channel one may subscribe to).
 *   GET /push/items?contentId=C&after=N: the channel's messages after the message N, a heading
 *     line, then a line a message: id TAB type TAB title TAB text TAB address (type: what opening it
 *     does on the phone).
 * It starts with three channels and no message; a test adds channels and pushes messages.
 */
package com.callator.smart360.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PushServer {

    public static final int PORT = 8890;
    private static final String REGISTRY_KEY = "com.callator.smart360.host.PushServer";
    /** The channels' lines, then the messages' lines by channel (kept for the whole JVM). */
    private static final String CHANNELS_KEY = "com.callator.smart360.host.PushServer.channels";
    private static final String ITEMS_KEY = "com.callator.smart360.host.PushServer.items";

    /** Starts the server once; later calls do nothing. A server left by another class loader is replaced. */
    public static synchronized void start() {
        Object old = System.getProperties().get(REGISTRY_KEY);
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/push/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "PushServer");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            System.getProperties().put(REGISTRY_KEY, s);
        } catch (Exception e) {
            throw new IllegalStateException("push server stand-in could not start", e);
        }
        if (channels().isEmpty()) {
            channel("news", 0, "资讯", "今日新闻");
            channel("tech", 0, "资讯", "科技动态");
            channel("life", 0, "生活", "生活小贴士");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> channels() {
        Object kept = System.getProperties().get(CHANNELS_KEY);
        if (!(kept instanceof List)) {
            kept = new ArrayList<String>();
            System.getProperties().put(CHANNELS_KEY, kept);
        }
        return (List<String>) kept;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> items() {
        Object kept = System.getProperties().get(ITEMS_KEY);
        if (!(kept instanceof Map)) {
            kept = new HashMap<String, List<String>>();
            System.getProperties().put(ITEMS_KEY, kept);
        }
        return (Map<String, List<String>>) kept;
    }

    /** Adds a channel, unless one with its id is there. */
    public static synchronized void channel(String contentId, int type, String group, String title) {
        for (String line : channels()) {
            if (line.startsWith(contentId + "\t")) {
                return;
            }
        }
        channels().add(contentId + "\t" + type + "\t" + group + "\t" + title);
    }

    /** Pushes a message on the channel; returns its id (the server's count of messages). */
    public static synchronized int push(String contentId, int type, String title, String text, String address) {
        int id = 1;
        for (List<String> lines : items().values()) {
            id += lines.size();
        }
        List<String> lines = items().get(contentId);
        if (lines == null) {
            lines = new ArrayList<String>();
            items().put(contentId, lines);
        }
        lines.add(id + "\t" + type + "\t" + title + "\t" + text + "\t" + address);
        return id;
    }

    private static void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        StringBuilder out = new StringBuilder();
        synchronized (PushServer.class) {
            if ("/push/channels".equals(path)) {
                out.append("contentId\ttype\tgroup\ttitle\n");
                for (String line : channels()) {
                    out.append(line).append('\n');
                }
            } else if ("/push/items".equals(path) && query.containsKey("contentId")) {
                int after;
                try {
                    after = Integer.parseInt(query.getOrDefault("after", "0"));
                } catch (NumberFormatException e) {
                    after = 0;
                }
                out.append("id\ttype\ttitle\ttext\taddress\n");
                List<String> lines = items().get(query.get("contentId"));
                if (lines != null) {
                    for (String line : lines) {
                        if (Integer.parseInt(line.substring(0, line.indexOf('\t'))) > after) {
                            out.append(line).append('\n');
                        }
                    }
                }
            } else {
                BackendServer.reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        BackendServer.reply(ex, 200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
