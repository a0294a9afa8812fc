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
 * Some questions get another command, by their words: one naming a site the server knows opens
 * its page, one asking for a game or the day's picture opens the page the server serves for it
 * (/web/game, /web/picture?date=...), all as CommandWebApi [type, address, words]; "X好不好" is
 * answered with what the phone's users voted on X so far, with vote buttons
 * (CommandExtendData [answer, question id, "1"]). A vote (questionId, deviceId, vote "0" good or
 * "1" bad) is answered in XML, <command name="vote"><arg>R</arg></command>: R is 9 when counted,
 * or, when the phone voted on that question before, 1 (it said good) or -1 (it said bad).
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
    static final String WEB_PATH = "/web/";
    /** The pages this server serves, under its host name. */
    static final String WEB = "http://zskbaidu.assistant.example:" + ASK_PORT + WEB_PATH;
    /** The sites the server knows, by name. */
    static final String[][] SITES = {
            {"新浪网", "http://www.sina.com.cn"}, {"网易", "http://www.163.com"},
            {"人民网", "http://www.people.com.cn"}, {"中国天气网", "http://www.weather.com.cn"}};
    static final Pattern OPINION = Pattern.compile("(.+?)好不好");
    /** What "X好不好" asked about, its index the question's id; the votes on each, by phone (true: bad). */
    private static final List<String> SUBJECTS = new ArrayList<String>();
    private static final Map<String, Map<String, Boolean>> VOTES = new HashMap<String, Map<String, Boolean>>();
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
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex, ask);
            }
        };
        s.createContext(path, handler);
        if (ask) {
            s.createContext(WEB_PATH, handler);
        }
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
            if (ask && params.get("questionId") != null) {
                body = "<command name=\"vote\"><arg>" + vote(params.get("questionId"), params.get("deviceId"),
                        "1".equals(params.get("vote"))) + "</arg></command>";
                type = "text/xml; charset=utf-8";
            } else if (ask && ex.getRequestURI().getPath().startsWith(WEB_PATH)) {
                String title = ex.getRequestURI().getPath().endsWith("game") ? "小游戏" : "每日美图 " + params.get("date");
                body = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + title + "</body></html>";
                type = "text/html; charset=utf-8";
            } else if (ask) {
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
                    command = command(question.trim());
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

    /** The command that answers one question, by a rule from its words. */
    static JsonObject command(String question) {
        String q = question.replaceAll("[\\s?？!！。.,，~]+$", "");
        for (String[] site : SITES) {
            if (q.contains(site[0])) {
                return command("CommandWebApi", site[0], site[1], "正在为你打开" + site[0]);
            }
        }
        if (q.contains("美图")) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            return command("CommandWebApi", "每日美图", WEB + "picture?date=" + date, "这是今天的美图");
        }
        if (q.contains("游戏")) {
            return command("CommandWebApi", "游戏", WEB + "game", "一起来玩游戏吧");
        }
        Matcher opinion = OPINION.matcher(q);
        if (opinion.matches()) {
            String subject = swap(opinion.group(1));
            int[] count = {0, 0};
            int id;
            synchronized (VOTES) {
                if (!SUBJECTS.contains(subject)) {
                    SUBJECTS.add(subject);
                }
                id = SUBJECTS.indexOf(subject);
                for (Boolean bad : VOTES.getOrDefault(String.valueOf(id), new HashMap<String, Boolean>()).values()) {
                    count[bad ? 1 : 0]++;
                }
            }
            String text = count[0] + count[1] == 0 ? "还没有人评价过" + subject + "，你觉得呢？"
                    : "关于" + subject + "，" + count[0] + "人说好，" + count[1] + "人说不好";
            return command("CommandExtendData", text, String.valueOf(id), "1");
        }
        return command("CommandChat", answer(q), "null");
    }

    private static JsonObject command(String name, String... args) {
        JsonObject command = new JsonObject();
        JsonArray list = new JsonArray();
        for (String arg : args) {
            list.add(arg);
        }
        command.addProperty("commandName", name);
        command.add("args", list);
        return command;
    }

    /** Counts the phone's vote on the question: 9, or 1 / -1 when it voted good / bad before. */
    static int vote(String questionId, String deviceId, boolean bad) {
        synchronized (VOTES) {
            Boolean before = VOTES.computeIfAbsent(questionId, k -> new HashMap<String, Boolean>())
                    .putIfAbsent(String.valueOf(deviceId), bad);
            return before == null ? 9 : before ? -1 : 1;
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
