/*
 * Stands in for the voice assistant's servers that UmengOnlineConfig names by default, which can't
 * be had; the hosts file points their names at 127.0.0.1:
 *   askUrl (zskbaidu.assistant.example:8888, /phoneService/baidu/baidu_checkUpDown.action): the
 *     chat/answer server that a command asks when no parser knows the sentence. The real one
 *     understands language; this one answers each question by a plain rule from its own words:
 *     the time or the date when asked for it, what was last said when asked for that (from the
 *     sentences uploaded), a yes-no question ("...吗") turned into the statement with 我 and 你
 *     swapped, any other question echoed back the same way as not known yet. A search for a kind of
 *     place around the phone (附近的餐厅) is answered with the command that searches it,
 *     {"commandName":"CommandLocalHot","args":["<kind>","",""]} (no radius, no place named).
 *   uploadUrl (uploadvoice.assistant.example:2222, /fileupload/upload): keeps each sentence uploaded
 *     (its "text" parameter, with the "localCommand" the phone made of it), oldest first.
 * Parameters come in the query or as a form body, UTF-8. The ask server answers in JSON the command
 * the phone is to run, {"commandName":"CommandChat","args":["<answer>","null"]} (no tags in the
 * answer), or the hotel command that HotelServer.command makes of a hotel question; an empty
 * question gets no command. The upload server answers "ok".
 */
package com.callator.smart360.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerServer {

    public static final int ASK_PORT = 8888;
    public static final int UPLOAD_PORT = 2222;
    static final String ASK_PATH = "/phoneService/baidu/baidu_checkUpDown.action";
    static final String UPLOAD_PATH = "/fileupload/upload";
    /** Where the running servers are kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String REGISTRY_KEY = "com.callator.smart360.host.AnswerServer";

    /** A search for a kind of place around the phone (附近的餐厅, 周围有没有银行): its keyword is group 3. */
    private static final Pattern NEARBY = Pattern.compile("(附近|周边|周围|这边)(的|有什么|有没有|哪里有|有)(.+?)[吗呢?？]*");

    private static HttpServer[] servers;
    /** The sentences uploaded, each {text, localCommand}, oldest first; kept for the whole JVM. */
    private static final String UPLOADS_KEY = "com.callator.smart360.host.AnswerServer.uploads";

    /** Starts both servers once; later calls do nothing. Servers left by another class loader are replaced. */
    public static synchronized void start() {
        if (servers != null && System.getProperties().get(REGISTRY_KEY) == servers) {
            return;
        }
        try {
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof HttpServer[]) {
                for (HttpServer s : (HttpServer[]) old) {
                    s.stop(0);
                }
            }
            HttpServer ask = create(ASK_PORT, ASK_PATH, true);
            HttpServer upload = create(UPLOAD_PORT, UPLOAD_PATH, false);
            servers = new HttpServer[] {ask, upload};
            System.getProperties().put(REGISTRY_KEY, servers);
        } catch (Exception e) {
            throw new IllegalStateException("answer server stand-in could not start", e);
        }
    }

    private static HttpServer create(int port, final String path, final boolean ask) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext(path, new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex, ask);
            }
        });
        s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AnswerServer");
                t.setDaemon(true);
                return t;
            }
        }));
        s.start();
        return s;
    }

    /** The sentences uploaded so far, oldest first. */
    public static List<String> uploaded() {
        List<String> texts = new ArrayList<String>();
        synchronized (uploads()) {
            for (String[] u : uploads()) {
                texts.add(u[0]);
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> uploads() {
        synchronized (System.getProperties()) {
            Object list = System.getProperties().get(UPLOADS_KEY);
            if (!(list instanceof List)) {
                list = new ArrayList<String[]>();
                System.getProperties().put(UPLOADS_KEY, list);
            }
            return (List<String[]>) list;
        }
    }

    private static void serve(HttpExchange ex, boolean ask) {
        try {
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            params.putAll(params(new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String body;
            String type = "text/plain; charset=utf-8";
            if (ask) {
                String question = params.get("question");
                JsonObject hotel = question == null ? null : HotelServer.command(question.trim());
                JsonObject command = new JsonObject();
                Matcher nearby = NEARBY.matcher(question == null ? "" : question.trim());
                if (hotel != null) {
                    command = hotel;
                } else if (nearby.matches()) {
                    JsonArray args = new JsonArray();
                    args.add(nearby.group(3));
                    args.add("");
                    args.add("");
                    command.addProperty("commandName", "CommandLocalHot");
                    command.add("args", args);
                } else if (question != null && question.trim().length() > 0) {
                    JsonArray args = new JsonArray();
                    args.add(answer(question.trim()));
                    args.add("null");
                    command.addProperty("commandName", "CommandChat");
                    command.add("args", args);
                }
                body = command.toString();
                type = "application/json; charset=utf-8";
            } else {
                String text = params.get("text");
                if (text != null && text.trim().length() > 0) {
                    List<String[]> list = uploads();
                    synchronized (list) {
                        list.add(new String[] {text.trim(), params.get("localCommand")});
                    }
                }
                body = "ok";
            }
            BackendServer.reply(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BackendServer.reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one question, by a rule from its words. */
    static String answer(String question) {
        String q = question.replaceAll("[\\s?？!！。.,，~]+$", "");
        if (q.contains("几点") || q.contains("时间")) {
            return "现在是" + new SimpleDateFormat("H点m分", Locale.CHINA).format(new Date());
        }
        if (q.contains("几号") || q.contains("日期") || q.contains("星期几")) {
            return "今天是" + new SimpleDateFormat("M月d日EEEE", Locale.CHINA).format(new Date());
        }
        if (q.contains("说了什么") || q.contains("说过什么")) {
            List<String> said = uploaded();
            return said.isEmpty() ? "你还什么都没对我说过" : "你刚才说：" + said.get(said.size() - 1);
        }
        if (q.endsWith("吗") && q.length() > 1) {
            return swap(q.substring(0, q.length() - 1));
        }
        return "“" + swap(q.replaceAll("[呢吧啊呀]+$", "")) + "”，这个我还不知道，我去学一学";
    }

    /** 我 and 你 swapped, as the other side of a conversation says them. */
    static String swap(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            out.append(c == '我' ? '你' : c == '你' ? '我' : c);
        }
        return out.toString();
    }

    private static Map<String, String> params(String raw) throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
