/*
 * Stands in for the remote device server that the app posts to at port 8680, POST
 * /DeviceServer/app, under the names BaseDao.HTTP_URL (device-api.example), HttpTalkerDao
 * (talk.server.example), ChooseInfraredDevActivity (device-server.example) and RFStudyActivity
 * (box.vendor.example); the hosts file points them all at 127.0.0.1. Every request is one JSON
 * object whose commandType (at the top, or in "content" for the RF requests) picks the command:
 *   appSmartSocketListCmd, appSmartSocketDeleteCmd: the user's smart sockets, empty unless a test
 *     adds one with addSmartSocket();
 *   APPNLPCommand: a talk message; the real service understands language, this one answers a
 *     text from the services the backend stand-in offers (the cards the text names, what each
 *     does and costs, or the cards there are), a picture with "收到图片" and the picture pushed
 *     back over XMPP as an ImgRes to confirm, or, when the text says 打开/关闭 and names a slot
 *     of one of the user's sockets, a HomeApplianceCtrl command "deviceID#@slot#@打开";
 *   assistantRegisterDeviceCmd, assistantProDevStudyStartCmd: RF appliances registered for the
 *     user's box and the keys it is told to learn, checked against a small RF catalogue.
 * Answers are {"status":1,"errorCode":"0000","errorMsg":"","content":...}, or status 0 with one of
 * the error codes BaseDao maps (0002 no user id, 2001 no such data, 2002 bad parameter).
 */
package com.callator.smart360.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DeviceServer {

    public static final int PORT = 8680;
    private static final String PATH = "/DeviceServer/app";
    /** Where the running HttpServer is kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String REGISTRY_KEY = "com.callator.smart360.host.DeviceServer";
    private static final Gson GSON = new Gson();

    /** The RF catalogue: device types the box learns by radio, with their keys. */
    private static final String[][] RF_TYPES = {
            {"插座", "开|关"},
            {"窗帘", "开|关|停"},
            {"灯", "开|关"},
    };
    /** RF brands by brandId. */
    private static final String[][] RF_BRANDS = {
            {"1", "第三女神"},
    };

    private static HttpServer server;

    /** userId -> the user's sockets, each {"name", "appConfig"} (appConfig: JSON text with deviceID and slotNames). */
    private static final Map<String, List<JsonObject>> sockets = new HashMap<String, List<JsonObject>>();
    /** userId -> the RF appliances registered, each the appliance JSON as sent, with id, applianceId and learnt keys. */
    private static final Map<String, List<JsonObject>> appliances = new HashMap<String, List<JsonObject>>();
    private static int nextId = 1;

    /** Starts the server once; later calls do nothing. A server left by another class loader is replaced. */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(REGISTRY_KEY) == server) {
            return;
        }
        try {
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext(PATH, new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "DeviceServer");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
            System.getProperties().put(REGISTRY_KEY, s);
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("device server stand-in could not start", e);
        }
    }

    /** Stops the server, as a device server that is down; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(REGISTRY_KEY, server);
            server = null;
        }
    }

    /**
     * Adds a smart socket for a user (the app sends the user's phone number as userId), with up
     * to three slot names. Starts the server in this class loader if needed. Returns the deviceID.
     */
    public static synchronized String addSmartSocket(String userId, String name, String... slotNames) {
        start();
        String deviceId = UUID.randomUUID().toString();
        JsonObject config = new JsonObject();
        config.addProperty("deviceID", deviceId);
        JsonArray slots = new JsonArray();
        for (String slot : slotNames) {
            slots.add(slot);
        }
        config.add("slotNames", slots);
        JsonObject socket = new JsonObject();
        socket.addProperty("name", name);
        socket.addProperty("appConfig", GSON.toJson(config));
        listOf(sockets, userId).add(socket);
        return deviceId;
    }

    /** A failure answered with status 0 and one of the error codes BaseDao maps. */
    private static void serve(HttpExchange ex) {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())) {
                BackendServer.reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject res = new JsonObject();
            try {
                JsonObject req;
                try {
                    req = JsonParser.parseString(text).getAsJsonObject();
                } catch (Exception e) {
                    throw new BackendServer.ApiError("2002", "请求不是JSON对象");
                }
                JsonElement content;
                synchronized (DeviceServer.class) {
                    content = handle(req);
                }
                res.addProperty("status", 1);
                res.addProperty("errorCode", "0000");
                res.addProperty("errorMsg", "");
                res.add("content", content == null ? JsonNull.INSTANCE : content);
            } catch (BackendServer.ApiError e) {
                res.addProperty("status", 0);
                res.addProperty("errorCode", e.code);
                res.addProperty("errorMsg", e.getMessage());
                res.add("content", JsonNull.INSTANCE);
            }
            BackendServer.reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BackendServer.reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonElement handle(JsonObject req) throws BackendServer.ApiError {
        JsonObject inner = req.get("content") instanceof JsonObject ? req.getAsJsonObject("content") : null;
        String command = str(req, "commandType");
        if (command == null && inner != null) {
            command = str(inner, "commandType");
        }
        String userId = str(req, "userId");
        if (userId == null || userId.trim().isEmpty() || "null".equals(userId)) {
            throw new BackendServer.ApiError("0002", "用户id为空");
        }
        if ("appSmartSocketListCmd".equals(command)) {
            JsonArray list = new JsonArray();
            for (JsonObject socket : listOf(sockets, userId)) {
                list.add(socket.deepCopy());
            }
            return list;
        } else if ("appSmartSocketDeleteCmd".equals(command)) {
            Iterator<JsonObject> it = listOf(sockets, userId).iterator();
            while (it.hasNext()) {
                if (config(it.next()).get("deviceID").getAsString().equals(str(req, "deviceID"))) {
                    it.remove();
                    return null;
                }
            }
            throw new BackendServer.ApiError("2001", "插座不存在");
        } else if ("APPNLPCommand".equals(command)) {
            return talk(userId, req);
        } else if ("assistantRegisterDeviceCmd".equals(command)) {
            return registerRf(userId, req, inner);
        } else if ("assistantProDevStudyStartCmd".equals(command)) {
            return studyRf(userId, inner);
        }
        throw new BackendServer.ApiError("2002", "未知命令 " + command);
    }

    /** A talk message: the text the user typed or said, answered with what was understood. */
    private static JsonObject talk(String userId, JsonObject req) {
        JsonObject service = ServiceDesk.answer(userId, req);
        if (service != null) {
            return service;
        }
        String type = String.valueOf(str(req, "pkgType"));
        String text = str(req, "content") == null ? "" : str(req, "content");
        if (type.endsWith("VoiceReq")) {
            // "#@" + url + "#@" + recognized text
            text = text.substring(text.lastIndexOf("#@") < 0 ? 0 : text.lastIndexOf("#@") + 2);
        }
        JsonObject res = new JsonObject();
        if (type.endsWith("ImgReq")) {
            // the picture at the uploaded address comes back over XMPP for the user to confirm
            JsonObject image = new JsonObject();
            image.addProperty("pkgType", "[SESSION]ImgRes");
            image.addProperty("pkgSeqId", UUID.randomUUID().toString());
            image.addProperty("content", text);
            XmppServer.push(userId, GSON.toJson(image));
            res.addProperty("commandType", "chat");
            res.addProperty("text", "收到图片");
            return res;
        }
        text = text.trim();
        String action = text.contains("打开") ? "打开" : text.contains("关闭") ? "关闭" : null;
        if (action != null) {
            for (JsonObject socket : listOf(sockets, userId)) {
                JsonObject config = config(socket);
                JsonArray slots = config.getAsJsonArray("slotNames");
                for (int i = 0; slots != null && i < slots.size(); i++) {
                    if (!slots.get(i).getAsString().isEmpty() && text.contains(slots.get(i).getAsString())) {
                        res.addProperty("commandType", "HomeApplianceCtrl");
                        res.addProperty("text", config.get("deviceID").getAsString() + "#@" + i + "#@" + action);
                        return res;
                    }
                }
            }
        }
        res.addProperty("commandType", "chat");
        res.addProperty("text", text.isEmpty() ? "没有听清，请再说一遍" : answer(text));
        return res;
    }

    /**
     * A text answered from the backend stand-in's service cards: those whose name, or whose
     * provider's name, shares two characters in a row with the text, each with what it does and
     * its price; when none does, the text is said back with the cards there are.
     */
    private static String answer(String text) {
        List<String> named = new ArrayList<String>();
        List<String> all = new ArrayList<String>();
        JsonObject seed = BackendServer.seed();
        for (JsonElement p : seed == null ? new JsonArray() : seed.getAsJsonArray("providers")) {
            String provider = str(p.getAsJsonObject(), "serviceProviderName");
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject();
                all.add(str(card, "cardName"));
                if (shares(text, str(card, "cardName")) || shares(text, provider)) {
                    named.add(str(card, "cardName") + "：" + str(card, "contentDesc") + "，" + str(card, "priceDesc"));
                }
            }
        }
        return named.isEmpty() ? "您说的是「" + text + "」，我可以为您安排：" + String.join("、", all) : String.join("；", named);
    }

    private static boolean shares(String text, String name) {
        for (int i = 0; name != null && i + 2 <= name.length(); i++) {
            if (text.contains(name.substring(i, i + 2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers an RF appliance for the user's box: its type must be in the catalogue, its brand
     * known, its code a radio frame (5A5555...AAAA). Answers the request's content with the
     * appliance given its id, applianceId and the catalogue's keys for its type (functions).
     */
    private static JsonObject registerRf(String userId, JsonObject req, JsonObject inner) throws BackendServer.ApiError {
        String boxSn = inner == null ? null : str(inner, "boxSN");
        if (boxSn == null || boxSn.isEmpty() || "null".equals(boxSn)) {
            throw new BackendServer.ApiError("2002", "未选择小智");
        }
        JsonObject appliance = inner.get("Appliance") instanceof JsonObject ? inner.getAsJsonObject("Appliance") : null;
        if (appliance == null) {
            throw new BackendServer.ApiError("2002", "缺少设备信息");
        }
        String devType = str(appliance, "devType");
        if (rfKeys(devType) == null) {
            throw new BackendServer.ApiError("2001", "不支持的射频设备类型");
        }
        String brand = null;
        for (String[] row : RF_BRANDS) {
            if (row[0].equals(str(appliance, "brandId"))) {
                brand = row[1];
            }
        }
        if (brand == null) {
            throw new BackendServer.ApiError("2001", "品牌不存在");
        }
        String code = str(appliance, "code");
        if (code == null || !code.matches("5A5555[0-9A-F]*AAAA")) {
            throw new BackendServer.ApiError("2002", "射频码不合法");
        }
        JsonObject a = appliance.deepCopy();
        a.addProperty("id", String.valueOf(nextId++));
        if (str(a, "applianceId") == null || str(a, "applianceId").isEmpty()) {
            a.addProperty("applianceId", UUID.randomUUID().toString());
        }
        a.addProperty("brand", brand);
        a.addProperty("boxSN", boxSn);
        JsonArray functions = new JsonArray();
        for (String key : rfKeys(devType).split("\\|")) {
            functions.add(key);
        }
        a.add("functions", functions);
        a.add("keys", new JsonObject());
        listOf(appliances, userId).add(a);
        JsonObject content = new JsonObject();
        content.addProperty("boxSN", boxSn);
        content.addProperty("commandType", "assistantRegisterDeviceCmd");
        content.add("Appliance", a.deepCopy());
        return content;
    }

    /** Starts learning a key (functionName) for a registered appliance, found by id or applianceId: the key is recorded with the appliance's code. */
    private static JsonObject studyRf(String userId, JsonObject inner) throws BackendServer.ApiError {
        if (inner == null) {
            throw new BackendServer.ApiError("2002", "缺少设备信息");
        }
        JsonObject appliance = null;
        for (JsonObject a : listOf(appliances, userId)) {
            if (str(a, "id").equals(str(inner, "id")) || str(a, "applianceId").equals(str(inner, "applianceId"))) {
                appliance = a;
            }
        }
        if (appliance == null) {
            throw new BackendServer.ApiError("2001", "设备不存在");
        }
        String key = str(inner, "functionName");
        if (key == null || key.trim().isEmpty()) {
            throw new BackendServer.ApiError("2002", "缺少按键名");
        }
        appliance.getAsJsonObject("keys").addProperty(key, str(appliance, "code"));
        JsonObject content = new JsonObject();
        content.addProperty("commandType", "assistantProDevStudyStartCmd");
        content.add("id", appliance.get("id"));
        content.add("applianceId", appliance.get("applianceId"));
        content.addProperty("functionName", key);
        content.add("keys", appliance.get("keys").deepCopy());
        return content;
    }

    /** The keys learnt so far for the user's RF appliances of this name (what a test reads back). */
    public static synchronized List<String> learntKeys(String userId, String name) {
        List<String> keys = new ArrayList<String>();
        for (JsonObject a : listOf(appliances, userId)) {
            if (name.equals(str(a, "name"))) {
                keys.addAll(a.getAsJsonObject("keys").keySet());
            }
        }
        return keys;
    }

    private static String rfKeys(String devType) {
        for (String[] row : RF_TYPES) {
            if (row[0].equals(devType)) {
                return row[1];
            }
        }
        return null;
    }

    private static JsonObject config(JsonObject socket) {
        return JsonParser.parseString(socket.get("appConfig").getAsString()).getAsJsonObject();
    }

    private static List<JsonObject> listOf(Map<String, List<JsonObject>> map, String userId) {
        List<JsonObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            map.put(userId, list);
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
