/*
 * Stands in for the home-services backend that BaseDao.HTTP_SERVER_HOST names
 * (http://service-api.example/smart, port 80; the hosts file points the name at 127.0.0.1). It serves
 * every /smart path the Daos post to, reads the JSON body the request classes send and answers
 * {"status":1,"errorCode":"0000","errorMsg":"","content":...}, or status 0 with the error codes
 * BaseDao maps to exceptions. Users, verify codes, addresses, labels, wallets, bills, coupons, orders
 * and messages are kept in memory; the service data (banners, home page, provider cards, cities,
 * greeting, H5 marks, welcome page, form patterns) comes from backend-seed.json beside this file,
 * whose pictures are served under /smart/files/. It also answers GET / with 200 for the network
 * check that www.baidu.com stands for. Paying from the balance works; money that would come from a
 * payment channel (a recharge, an order paid another way) is billing: it stays unpaid unless a test
 * calls markPaid.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    private static final String SEED_DIR = "stubs/host/com/callator/smart360/host";
    /** Where the running HttpServer is kept for the whole JVM (each Robolectric sandbox loads this class anew). */
    private static final String REGISTRY_KEY = "com.callator.smart360.host.BackendServer";
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    static File dir;
    private static JsonObject seed;

    private static final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
    private static final Map<Integer, String> passwords = new HashMap<Integer, String>();
    private static final Map<Integer, String> payPasswords = new HashMap<Integer, String>();
    private static final Map<String, String> verifyCodes = new HashMap<String, String>();
    private static final Set<String> verifiedMobiles = new HashSet<String>();
    private static final Map<Integer, JsonObject> addresses = new LinkedHashMap<Integer, JsonObject>();
    private static final List<JsonObject> suggestions = new ArrayList<JsonObject>();
    private static final Map<Integer, Double> balances = new HashMap<Integer, Double>();
    private static final Map<Integer, List<JsonObject>> bills = new HashMap<Integer, List<JsonObject>>();
    private static final Map<Integer, List<JsonObject>> coupons = new HashMap<Integer, List<JsonObject>>();
    private static final Map<Integer, List<JsonObject>> messages = new HashMap<Integer, List<JsonObject>>();
    private static final Map<Integer, List<JsonObject>> orders = new HashMap<Integer, List<JsonObject>>();
    private static final Map<String, JsonObject> recharges = new HashMap<String, JsonObject>();
    private static final Map<String, JsonObject> evaluations = new HashMap<String, JsonObject>();
    private static final Set<String> paidByChannel = new HashSet<String>();
    private static int nextUserId = 1001;
    private static int nextId = 1;

    /** Starts the server once; later calls do nothing. A server left by another class loader is replaced. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            dir = findDir();
            seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "backend-seed.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.createContext("/smart", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            // The files uploaded to the FTP stand-in, at the address FTPUploadClient gives them.
            s.createContext("/smart360", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    FtpFileServer.serve(ex);
                }
            });
            // The assistant's update and download server (UpdateServer), on the same port.
            s.createContext("/download", new HttpHandler() {
                public void handle(HttpExchange ex) throws java.io.IOException {
                    UpdateServer.serve(ex);
                }
            });
            s.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    boolean root = "/".equals(ex.getRequestURI().getPath());
                    reply(ex, root ? 200 : 404, "text/html; charset=utf-8",
                            (root ? "<html><body>ok</body></html>" : "not found").getBytes(StandardCharsets.UTF_8));
                }
            });
            // The assistant's weather and translation services, on this port too.
            WeatherServer.register(s);
            TranslationServer.register(s);
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "BackendServer");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
            System.getProperties().put(REGISTRY_KEY, s);
            server = s;
            XmppServer.start();
            AnswerServer.start();
            PushServer.start();
            HotelServer.start();
            AccountServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** The service data it serves (banner, homePage, providers, ...), live: a test may change it. */
    public static synchronized JsonObject seed() {
        return seed;
    }

    /** The last verify code "sent by SMS" to this mobile, or null. */
    public static synchronized String getVerifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    /** What a user has sent from the feedback screen (userId, issueType, content, mobile), oldest first. */
    public static synchronized List<JsonObject> suggestionsOf(int userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : suggestions) {
            if (intVal(s, "userId", 0) == userId) {
                list.add(s.deepCopy());
            }
        }
        return list;
    }

    /**
     * Adds a service order for a user, as the order side of a talk session would (cardId, cardVersion,
     * cardName, orderIcon, serviceProviderMerchantId, serviceProviderMerchantName, amount,
     * orderContent). Returns the order id.
     */
    public static synchronized String addOrder(int userId, JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("orderId", "O" + System.currentTimeMillis() + (nextId++));
        o.addProperty("userId", userId);
        o.addProperty("status", "0");
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("isEvaluate", 0);
        listOf(orders, userId).add(0, o);
        return o.get("orderId").getAsString();
    }

    /** Only a test calls this: the payment channel has received the money for this order or recharge. */
    public static synchronized void markPaid(String orderId) {
        paidByChannel.add(orderId);
    }

    /**
     * Sends a notice to a user's message centre, as the service's operators would; it is pushed to
     * the user over XMPP. Returns the message id.
     */
    public static synchronized String addNotice(int userId, String title, String text) {
        return addMessage(userId, "1", title, text, null).get("id").getAsString();
    }

    /** The id of the user with this mobile, 0 when there is none (the talk's service side orders for it). */
    static synchronized int userIdOf(String mobile) {
        JsonObject u = userByMobile(mobile);
        return u == null ? 0 : u.get("id").getAsInt();
    }

    /** The addresses of the user with this mobile (the talk's service side delivers to them). */
    static synchronized List<JsonObject> addressesOf(String mobile) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : addresses.values()) {
            if (a.get("userId").getAsInt() == userIdOf(mobile)) {
                list.add(a.deepCopy());
            }
        }
        return list;
    }

    /** Whether the order has been paid (the talk's service side confirms a payment with it). */
    static synchronized boolean isPaid(String orderId) {
        for (List<JsonObject> list : orders.values()) {
            for (JsonObject o : list) {
                if (o.get("orderId").getAsString().equals(orderId)) {
                    return "1".equals(str(o, "status"));
                }
            }
        }
        return false;
    }

    /** Whether the mobile and password are a user's (the XMPP stand-in signs users in with them). */
    static synchronized boolean signIn(String mobile, String password) {
        JsonObject u = userByMobile(mobile);
        return u != null && passwords.get(u.get("id").getAsInt()).equals(password);
    }

    private static File findDir() throws Exception {
        File f = new File(System.getProperty("user.dir"), SEED_DIR);
        if (new File(f, "backend-seed.json").isFile()) {
            return f;
        }
        java.net.URL self = BackendServer.class.getResource("BackendServer.class");
        File p = self != null && "file".equals(self.getProtocol()) ? new File(self.toURI()) : null;
        for (; p != null; p = p.getParentFile()) {
            if (new File(new File(p, SEED_DIR), "backend-seed.json").isFile()) {
                return new File(p, SEED_DIR);
            }
        }
        throw new IllegalStateException("backend-seed.json not found");
    }

    /** A failure answered with status 0 and one of the error codes BaseDao maps. */
    /** An error the server answers with status 0 and this error code (DeviceServer uses it too). */
    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().substring("/smart".length());
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject res = new JsonObject();
            try {
                JsonElement content;
                synchronized (BackendServer.class) {
                    content = handle(path, req);
                }
                res.addProperty("status", 1);
                res.addProperty("errorCode", "0000");
                res.addProperty("errorMsg", "");
                res.add("content", content == null ? JsonNull.INSTANCE : content);
            } catch (ApiError e) {
                res.addProperty("status", 0);
                res.addProperty("errorCode", e.code);
                res.addProperty("errorMsg", e.getMessage());
                res.add("content", JsonNull.INSTANCE);
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonElement handle(String path, JsonObject req) throws ApiError {
        long now = System.currentTimeMillis();
        if ("/appUser/sendVerifyCode".equals(path)) {
            String mobile = checkMobile(str(req, "mobile"));
            verifyCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        } else if ("/appUser/checkVerifyCode".equals(path)) {
            String mobile = checkMobile(str(req, "mobile"));
            String code = verifyCodes.get(mobile);
            if (code == null || !code.equals(str(req, "verifyCode"))) {
                throw new ApiError("0003", "验证码错误");
            }
            verifiedMobiles.add(mobile);
            return null;
        } else if ("/appUser/reg".equals(path)) {
            String mobile = checkMobile(str(req, "mobile"));
            if (userByMobile(mobile) != null) {
                throw new ApiError("0004", "手机号已注册");
            }
            checkVerified(mobile, req);
            String pwd = str(req, "password");
            if (pwd == null || pwd.length() < 6) {
                throw new ApiError("2002", "密码不合法");
            }
            JsonObject u = new JsonObject();
            int id = nextUserId++;
            u.addProperty("id", id);
            u.addProperty("mobile", mobile);
            u.addProperty("name", mobile);
            u.addProperty("currentCity", str(req, "currentCity"));
            u.add("label", new JsonArray());
            users.put(id, u);
            passwords.put(id, pwd);
            balances.put(id, 0.0);
            return u;
        } else if ("/appUser/login".equals(path)) {
            JsonObject u = userByMobile(str(req, "mobile"));
            if (u == null) {
                throw new ApiError("0006", "账号不存在");
            }
            if (!passwords.get(u.get("id").getAsInt()).equals(str(req, "password"))) {
                throw new ApiError("0007", "密码错误");
            }
            return u;
        } else if ("/appUser/forgetPassword".equals(path)) {
            String mobile = checkMobile(str(req, "mobile"));
            JsonObject u = userByMobile(mobile);
            if (u == null) {
                throw new ApiError("0006", "账号不存在");
            }
            checkVerified(mobile, req);
            passwords.put(u.get("id").getAsInt(), str(req, "password"));
            return u;
        } else if ("/appUser/resetPassword".equals(path)) {
            JsonObject u = user(req, "id");
            int id = u.get("id").getAsInt();
            if (!passwords.get(id).equals(str(req, "oldPassword"))) {
                throw new ApiError("0007", "原密码错误");
            }
            passwords.put(id, str(req, "password"));
            return null;
        } else if ("/appUser/logout".equals(path)) {
            return null;
        } else if ("/appUser/findUserById".equals(path)) {
            return user(req, "id");
        } else if ("/appUser/modifyUser".equals(path)) {
            JsonObject u = user(req, "id");
            String name = str(req, "name");
            if (name != null && !name.matches("[\\p{IsHan}A-Za-z0-9_\\- ]+")) {
                throw new ApiError("2002", "字符非法");
            }
            for (String key : new String[] { "name", "sex", "imgUrl", "currentCity" }) {
                if (str(req, key) != null) {
                    u.addProperty(key, str(req, key));
                }
            }
            return u;
        } else if ("/appUser/findUserLabel".equals(path)) {
            return seed.get("labels");
        } else if ("/appUser/updateUserLabel".equals(path)) {
            JsonObject u = user(req, "userId");
            JsonArray labels = new JsonArray();
            for (String labelId : split(str(req, "labelId"))) {
                for (JsonElement l : seed.getAsJsonArray("labels")) {
                    if (l.getAsJsonObject().get("id").getAsString().equals(labelId)) {
                        labels.add(l);
                    }
                }
            }
            u.add("label", labels);
            return null;
        } else if ("/appUser/addUserSuggest".equals(path)) {
            if (str(req, "content") == null || str(req, "content").isEmpty()) {
                throw new ApiError("2002", "内容为空");
            }
            JsonObject s = req.deepCopy();
            s.addProperty("createTime", now);
            suggestions.add(s);
            return null;
        } else if ("/appUser/findAddressList".equals(path)) {
            int userId = user(req, "userId").get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses.values()) {
                if (a.get("userId").getAsInt() == userId) {
                    list.add(a);
                }
            }
            return list;
        } else if ("/appUser/addOrUpdateAddress".equals(path)) {
            int userId = user(req, "userId").get("id").getAsInt();
            JsonObject a;
            if (req.has("id")) {
                a = addresses.get(req.get("id").getAsInt());
                if (a == null || a.get("userId").getAsInt() != userId) {
                    throw new ApiError("2001", "地址不存在");
                }
            } else {
                a = new JsonObject();
                a.addProperty("id", nextId++);
                a.addProperty("isDefault", "1");
                addresses.put(a.get("id").getAsInt(), a);
            }
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!"id".equals(e.getKey())) {
                    a.add(e.getKey(), e.getValue());
                }
            }
            if ("0".equals(str(a, "isDefault"))) {
                for (JsonObject other : addresses.values()) {
                    if (other != a && other.get("userId").getAsInt() == userId) {
                        other.addProperty("isDefault", "1");
                    }
                }
            }
            return a;
        } else if ("/appUser/deleteAddress".equals(path)) {
            JsonObject a = addresses.get(intVal(req, "id", 0));
            if (a == null || a.get("userId").getAsInt() != intVal(req, "userId", 0)) {
                throw new ApiError("2001", "地址不存在");
            }
            addresses.remove(a.get("id").getAsInt());
            return null;
        } else if ("/appUser/findMessageCenterPage".equals(path)) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject m : listOf(messages, intVal(req, "userId", 0))) {
                JsonObject brief = m.deepCopy();
                brief.remove("content");
                list.add(brief);
            }
            return page(list, req);
        } else if ("/appUser/findMessageDetail".equals(path)) {
            for (List<JsonObject> list : messages.values()) {
                for (JsonObject m : list) {
                    if (m.get("id").getAsString().equals(str(req, "id"))) {
                        return m;
                    }
                }
            }
            throw new ApiError("2001", "消息不存在");
        } else if ("/appUser/deleteMessage".equals(path)) {
            List<String> ids = split(str(req, "ids"));
            for (List<JsonObject> list : messages.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (ids.contains(list.get(i).get("id").getAsString())) {
                        list.remove(i);
                    }
                }
            }
            return null;
        } else if ("/appWallet/findWallet".equals(path)) {
            int userId = user(req, "userId").get("id").getAsInt();
            JsonObject w = new JsonObject();
            w.addProperty("userId", userId);
            w.addProperty("balance", balance(userId));
            return w;
        } else if ("/appWallet/findBillListByCondition".equals(path)) {
            return page(listOf(bills, user(req, "userId").get("id").getAsInt()), req);
        } else if ("/appWallet/findCouponRelate".equals(path)) {
            boolean notUsed = "0".equals(str(req, "status"));
            int merchantId = intVal(req, "serviceProviderMerchantId", 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : listOf(coupons, user(req, "userId").get("id").getAsInt())) {
                boolean usable = "0".equals(str(c, "status")) && c.get("deadTime").getAsLong() > now;
                int cm = intVal(c, "serviceProviderMerchantId", 0);
                if (usable == notUsed && (!notUsed || merchantId == 0 || cm == 0 || cm == merchantId)) {
                    list.add(c);
                }
            }
            return page(list, req);
        } else if ("/appWallet/isSetPayPwd".equals(path)) {
            JsonObject r = new JsonObject();
            r.addProperty("isSetPayPwd", payPasswords.containsKey(user(req, "userId").get("id").getAsInt()) ? 1 : 0);
            return r;
        } else if ("/appWallet/setPassword".equals(path) || "/appWallet/modifyAuthentication".equals(path)) {
            JsonObject u = user(req, "userId");
            if (!authenticated(u, req)) {
                throw new ApiError("0003", "验证码错误");
            }
            String pwd = str(req, path.endsWith("setPassword") ? "payPassword" : "newPayPassword");
            if (pwd == null || pwd.isEmpty()) {
                throw new ApiError("2002", "支付密码为空");
            }
            payPasswords.put(u.get("id").getAsInt(), pwd);
            return null;
        } else if ("/appWallet/verifyAuthentication".equals(path)) {
            JsonObject r = new JsonObject();
            r.addProperty("isAuthentication", authenticated(user(req, "userId"), req) ? 1 : 0);
            return r;
        } else if ("/appWallet/verifyPassword".equals(path)) {
            String pwd = payPasswords.get(user(req, "userId").get("id").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("isPayPassword", pwd != null && pwd.equals(str(req, "payPassword")) ? 1 : 0);
            return r;
        } else if ("/appWallet/addUserRecharge".equals(path)) {
            int userId = user(req, "userId").get("id").getAsInt();
            double amount = req.has("rechargeAmount") ? req.get("rechargeAmount").getAsDouble() : 0;
            if (amount <= 0) {
                throw new ApiError("2002", "充值金额不合法");
            }
            JsonObject r = new JsonObject();
            r.addProperty("orderId", "R" + now + (nextId++));
            r.addProperty("rechargeAmount", amount);
            r.addProperty("userId", userId);
            r.addProperty("status", "0");
            recharges.put(r.get("orderId").getAsString(), r);
            JsonObject out = r.deepCopy();
            out.remove("userId");
            out.remove("status");
            return out;
        } else if ("/appWallet/orderPay".equals(path)) {
            int userId = user(req, "userId").get("id").getAsInt();
            String orderId = str(req, "orderId");
            JsonObject r = recharges.get(orderId);
            if (r != null) {
                if (r.get("userId").getAsInt() != userId || !"0".equals(str(r, "status"))) {
                    throw new ApiError("0603", "订单不可支付");
                }
                if (!paidByChannel.contains(orderId)) {
                    throw new ApiError("0603", "未支付");
                }
                double amount = r.get("rechargeAmount").getAsDouble();
                r.addProperty("status", "1");
                balances.put(userId, balance(userId) + amount);
                addBill(userId, amount, "1", "充值");
                addMessage(userId, "2", "充值成功", "您已成功充值" + amount + "元", orderId);
                return null;
            }
            JsonObject o = order(userId, orderId);
            if (!"0".equals(str(o, "status"))) {
                throw new ApiError("0603", "订单已支付");
            }
            double amount = o.get("amount").getAsDouble();
            if ("3".equals(str(req, "type"))) {
                if (balance(userId) < amount) {
                    throw new ApiError("0501", "余额不足");
                }
                balances.put(userId, balance(userId) - amount);
                addBill(userId, -amount, "2", "支付订单" + orderId);
            } else if (!paidByChannel.contains(orderId)) {
                throw new ApiError("0603", "未支付");
            }
            for (JsonObject c : listOf(coupons, userId)) {
                if (o.has("couponId") && c.get("id").equals(o.get("couponId"))) {
                    c.addProperty("status", "1");
                }
            }
            o.addProperty("status", "1");
            o.addProperty("payType", str(req, "type"));
            addMessage(userId, "3", "订单支付成功", "订单" + orderId + "已支付" + amount + "元", orderId);
            return null;
        } else if ("/appUserOrder/findUserOrderByUserId".equals(path)) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject o : listOf(orders, intVal(req, "userId", 0))) {
                JsonObject content = new JsonObject();
                for (String key : new String[] { "orderId", "serviceProviderMerchantId", "serviceProviderMerchantName",
                        "cardName", "orderIcon", "amount", "status", "createTime" }) {
                    if (o.has(key)) {
                        content.add(key, o.get(key));
                    }
                }
                JsonObject pkg = new JsonObject();
                pkg.add("orderContent", content);
                pkg.add("isEvaluate", o.get("isEvaluate"));
                list.add(pkg);
            }
            return page(list, req);
        } else if ("/appUserOrder/findUserOrderByOrderId".equals(path)) {
            JsonObject o = order(intVal(req, "userId", 0), str(req, "orderId"));
            JsonObject detail = o.deepCopy();
            detail.remove("userId");
            detail.remove("isEvaluate");
            JsonObject r = new JsonObject();
            r.add("orderDetail", detail);
            r.add("evaluateDetail", evaluations.containsKey(str(o, "orderId")) ? evaluations.get(str(o, "orderId")) : JsonNull.INSTANCE);
            return r;
        } else if ("/appUserOrder/addEvaluate".equals(path)) {
            JsonObject o = order(intVal(req, "userId", 0), str(req, "orderId"));
            int score = intVal(req, "evaluateScore", 0);
            if (score < 1 || score > 5) {
                throw new ApiError("2002", "评分不合法");
            }
            JsonObject e = req.deepCopy();
            e.addProperty("createTime", now);
            evaluations.put(str(o, "orderId"), e);
            o.addProperty("isEvaluate", 1);
            return null;
        } else if ("/appUserOrder/updateUserOrderByOrderId".equals(path)) {
            JsonObject o = null;
            for (List<JsonObject> list : orders.values()) {
                for (JsonObject each : list) {
                    if (each.get("orderId").getAsString().equals(str(req, "orderId"))) {
                        o = each;
                    }
                }
            }
            if (o == null) {
                throw new ApiError("0601", "订单不存在");
            }
            // The coupon confirmed last is taken off the order's price, and is used when the order is paid.
            if (!o.has("price")) {
                o.add("price", o.get("amount"));
            }
            o.remove("couponId");
            o.add("amount", o.get("price"));
            if (req.has("couponId")) {
                JsonObject coupon = null;
                for (JsonObject c : listOf(coupons, o.get("userId").getAsInt())) {
                    if (c.get("id").getAsInt() == req.get("couponId").getAsInt() && "0".equals(str(c, "status"))
                            && c.get("deadTime").getAsLong() > now) {
                        coupon = c;
                    }
                }
                if (coupon == null) {
                    throw new ApiError("0602", "优惠券不可用");
                }
                o.add("couponId", coupon.get("id"));
                o.addProperty("amount", Math.max(0, o.get("price").getAsDouble() - coupon.get("couponAccount").getAsDouble()));
            }
            if (req.has("data")) {
                o.add("orderContent", req.get("data"));
            }
            o.addProperty("payType", str(req, "payType"));
            JsonObject r = new JsonObject();
            r.addProperty("orderId", str(o, "orderId"));
            r.addProperty("payType", str(o, "payType"));
            if (req.has("couponId")) {
                r.add("couponId", req.get("couponId"));
            }
            r.add("amount", o.get("amount"));
            return r;
        } else if ("/appProvider/findBanner".equals(path)) {
            return versioned(seed.getAsJsonObject("banner"), req);
        } else if ("/appProvider/queryHomePage".equals(path)) {
            return versioned(seed.getAsJsonObject("homePage"), req);
        } else if ("/appProvider/serviceProviderCardPage".equals(path)) {
            for (JsonElement e : seed.getAsJsonArray("providers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("serviceProviderId").getAsInt() == intVal(req, "serviceProviderId", 0)) {
                    JsonObject r = new JsonObject();
                    r.add("serviceProviderId", p.get("serviceProviderId"));
                    r.add("serviceProviderName", p.get("serviceProviderName"));
                    r.add("version", p.get("version"));
                    boolean same = intVal(req, "version", 0) == p.get("version").getAsInt();
                    r.addProperty("isParse", same ? 0 : 1);
                    if (!same) {
                        r.add("data", p.get("cards"));
                    }
                    return r;
                }
            }
            throw new ApiError("2001", "服务不存在");
        } else if ("/appProvider/findCity".equals(path)) {
            return seed.get("cities");
        } else if ("/appProvider/findServiceProviderCardConfigure".equals(path)) {
            JsonObject card = find(seed.getAsJsonArray("serviceCards"), str(req, "cardId")).deepCopy();
            boolean same = intVal(req, "version", 0) == card.get("version").getAsInt();
            card.addProperty("isParse", same ? 0 : 1);
            return card;
        } else if ("/appProvider/queryAllServiceProviderCard".equals(path)) {
            return seed.get("patterns");
        } else if ("/appProvider/queryServiceProviderCard".equals(path)) {
            return find(seed.getAsJsonArray("patterns"), str(req, "cardId"));
        } else if ("/appProvider/queryH5MarkByMark".equals(path)) {
            JsonElement content = seed.getAsJsonObject("h5Marks").get(String.valueOf(str(req, "mark")));
            if (content == null) {
                throw new ApiError("2001", "标识不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("mark", str(req, "mark"));
            r.add("content", content);
            return r;
        } else if ("/appProvider/findGreeting".equals(path)) {
            return versioned(seed.getAsJsonObject("greeting"), req);
        } else if ("/appProvider/queryWelcomePage".equals(path)) {
            return versioned(seed.getAsJsonObject("welcomePage"), req);
        }
        throw new ApiError("2002", "unknown path " + path);
    }

    /** GET: pictures and pages beside the seed under /files/, and the coupon page the banner links to. */
    private static void serveGet(HttpExchange ex, String path) throws Exception {
        if (path.startsWith("/files/") && path.substring(7).matches("[A-Za-z0-9_-]+\\.(png|html)")) {
            File f = new File(dir, path.substring(7));
            if (f.isFile()) {
                reply(ex, 200, f.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                        Files.readAllBytes(f.toPath()));
                return;
            }
        } else if ("/h5/toReceiveCoupon".equals(path)) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = "领取失败";
            synchronized (BackendServer.class) {
                int userId = q.containsKey("smartUid") ? Integer.parseInt(q.get("smartUid")) : 0;
                for (JsonElement e : seed.getAsJsonArray("couponOffers")) {
                    JsonObject offer = e.getAsJsonObject();
                    if (users.containsKey(userId) && offer.get("offer").getAsString().equals(q.get("offer"))) {
                        JsonObject c = offer.deepCopy();
                        c.remove("offer");
                        c.remove("days");
                        c.addProperty("id", nextId++);
                        c.addProperty("startTime", System.currentTimeMillis());
                        c.addProperty("deadTime", System.currentTimeMillis() + offer.get("days").getAsLong() * 86400000L);
                        c.addProperty("status", "0");
                        listOf(coupons, userId).add(0, c);
                        JsonObject m = addMessage(userId, "5", "代金券到账", "您领取了" + c.get("couponAccount").getAsDouble() + "元代金券", null);
                        m.add("content", c.deepCopy());
                        text = "领取成功";
                    }
                }
            }
            reply(ex, 200, "text/html; charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject versioned(JsonObject section, JsonObject req) {
        JsonObject r = new JsonObject();
        r.add("version", section.get("version"));
        boolean same = intVal(req, "version", 0) == section.get("version").getAsInt();
        r.addProperty("isParse", same ? 0 : 1);
        if (!same) {
            r.add("data", section.get("data"));
        }
        return r;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject req) {
        int size = Math.max(1, intVal(req, "pageSize", 10));
        int current = Math.max(1, intVal(req, "currentPage", 1));
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            data.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalCount", all.size());
        r.add("data", data);
        return r;
    }

    private static JsonObject find(JsonArray list, String cardId) throws ApiError {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("2001", "卡片不存在");
    }

    private static String checkMobile(String mobile) throws ApiError {
        if (mobile == null || !mobile.matches("1[34578][0-9]{9}")) {
            throw new ApiError("0005", "手机号格式不正确");
        }
        return mobile;
    }

    /** Registration and password reset need the mobile checked by checkVerifyCode, or the right code in the body. */
    private static void checkVerified(String mobile, JsonObject req) throws ApiError {
        String code = str(req, "verifyCode");
        if (!verifiedMobiles.remove(mobile) && (code == null || !code.equals(verifyCodes.get(mobile)))) {
            throw new ApiError("0003", "验证码错误");
        }
    }

    /** The wallet's authentication is the last verify code sent to the user's mobile. */
    private static boolean authenticated(JsonObject user, JsonObject req) {
        String code = verifyCodes.get(str(user, "mobile"));
        return code != null && code.equals(str(req, "authentication"));
    }

    private static JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (str(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject user(JsonObject req, String key) throws ApiError {
        JsonObject u = users.get(intVal(req, key, 0));
        if (u == null) {
            throw new ApiError("0001", "用户不存在");
        }
        return u;
    }

    private static JsonObject order(int userId, String orderId) throws ApiError {
        for (JsonObject o : listOf(orders, userId)) {
            if (o.get("orderId").getAsString().equals(orderId)) {
                return o;
            }
        }
        throw new ApiError("0601", "订单不存在");
    }

    private static double balance(int userId) {
        Double b = balances.get(userId);
        return b == null ? 0 : b;
    }

    private static void addBill(int userId, double amount, String type, String remark) {
        JsonObject b = new JsonObject();
        b.addProperty("amount", amount);
        b.addProperty("type", type);
        b.addProperty("remark", remark);
        b.addProperty("createTime", System.currentTimeMillis());
        listOf(bills, userId).add(0, b);
    }

    private static JsonObject addMessage(int userId, String type, String title, String text, String orderId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId++));
        m.addProperty("type", type);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("title", title);
        m.addProperty("contentIntro", text);
        m.addProperty("userId", userId);
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        if (orderId != null) {
            content.addProperty("orderId", orderId);
        }
        m.add("content", content);
        listOf(messages, userId).add(0, m);
        if (users.containsKey(userId)) {
            JsonObject push = new JsonObject();
            push.addProperty("pkgType", "[PushMessage]");
            push.addProperty("pkgSeqId", "msg" + m.get("id").getAsString());
            JsonObject brief = m.deepCopy();
            brief.remove("content");
            push.add("content", brief);
            XmppServer.push(str(users.get(userId), "mobile"), GSON.toJson(push));
        }
        return m;
    }

    private static List<JsonObject> listOf(Map<Integer, List<JsonObject>> map, int userId) {
        List<JsonObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            map.put(userId, list);
        }
        return list;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String part : s.split("#@|,")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intVal(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (Exception ignored) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) throws Exception {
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

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
