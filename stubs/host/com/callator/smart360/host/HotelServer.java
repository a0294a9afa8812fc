/*
 * Stands in for the hotel booking service that the hotel library (com.sollevex.map) asks, which
 * can't be had; the hosts file points data.service.example at 127.0.0.1, port 7788. Its hotels and
 * rooms come from hotels.txt beside this class; reservations are kept in memory. Paths under
 * /DataService/hotel/, answers in JSON:
 *   query/list?latitude&longitude|city&place, range (km), brand, star, price ("min,mid,max", 0 = open),
 *     checkIn, checkOut (yyyy-MM-dd), sort (10 distance, 20 price up, 21 price down,
 *     31 score), page, pageSize: {"status":2,"latitude","longitude","hotels":[...]}; the centre is
 *     that of the hotels at the place named (in their name or address), else the point given, else that of the city's hotels
 *     ({"status":1} when a place or city is named and it has none there); each hotel's price is its
 *     cheapest room with a room left on those nights (0: full), "total" the count of all matches.
 *   query/hotelInfo/?hotelCode: the hotel; query/rooms?hotelCode&checkIn&checkOut: its rooms, each
 *     with the rooms left on those nights.
 *   reserve (form: user, hotelCode, roomCode, checkIn, checkOut, rooms, guest, phone, and for a
 *     credit-card guarantee cardNo, cvv, expiry): {"result":"0","orderId"} or {"result":"1","message"}
 *     when no room is left or the guarantee is refused; a guarantee is billing: refused unless a
 *     test calls acceptGuarantees(true).
 *   reservations?user: the user's orders, newest first; cancel?user&orderId: the order cancelled.
 * command(question) is the answer server's understanding of hotel questions (AnswerServer asks it
 * first): a question about a brand it knows (price, star, where, how to get there, facilities,
 * rating, details) is that follow-up command with the brand; any other question naming a hotel is
 * CommandHotel with the city, range, dates, brand, price, star, facilities and place it names.
 */
package com.callator.smart360.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelServer {

    public static final int PORT = 7788;
    private static final String REGISTRY_KEY = "com.callator.smart360.host.HotelServer";
    private static HttpServer server;
    private static final List<String[]> hotels = new ArrayList<String[]>();
    private static final List<String[]> rooms = new ArrayList<String[]>();
    /** The orders made, newest first. */
    private static final List<JsonObject> orders = new ArrayList<JsonObject>();
    private static final Map<String, String> users = new HashMap<String, String>();
    private static final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
    private static boolean guaranteesAccepted;
    private static int nextOrder = 1;

    /** Starts the server once (with the backend stand-in); a server left by another class loader is replaced. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            BufferedReader in = Files.newBufferedReader(new File(System.getProperty("user.dir"),
                    "stubs/host/com/callator/smart360/host/hotels.txt").toPath(), StandardCharsets.UTF_8);
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split("\t");
                if (f[0].equals("H")) {
                    hotels.add(f);
                } else if (f[0].equals("R")) {
                    rooms.add(f);
                }
            }
            in.close();
            Object old = System.getProperties().get(REGISTRY_KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/DataService/hotel/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            System.getProperties().put(REGISTRY_KEY, s);
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("hotel server stand-in could not start", e);
        }
    }

    /** Billing: whether credit-card guarantees are accepted from now on; only a test calls it. */
    public static synchronized void acceptGuarantees(boolean accepted) {
        guaranteesAccepted = accepted;
    }

    private static synchronized void serve(HttpExchange ex) {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath().substring("/DataService/hotel/".length());
            Object body;
            if (path.startsWith("query/list")) {
                body = search(q);
            } else if (path.startsWith("query/hotelInfo")) {
                String[] h = hotel(q.get("hotelCode"));
                body = h == null ? new JsonObject() : json(h, 0, 0, q);
            } else if (path.startsWith("query/rooms")) {
                body = rooms(q);
            } else if (path.startsWith("reserve")) {
                body = reserve(q);
            } else if (path.startsWith("reservations")) {
                body = reservations(q.get("user"), q.get("orderId"));
            } else if (path.startsWith("user")) {
                body = user(q.get("key"));
            } else if (path.startsWith("favourites")) {
                body = favourites(q);
            } else if (path.startsWith("favourite")) {
                body = favourite(q);
            } else if (path.startsWith("cancel")) {
                body = cancel(q.get("user"), q.get("orderId"));
            } else {
                BackendServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
            BackendServer.reply(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BackendServer.reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject search(Map<String, String> q) {
        String city = trimCity(q.get("city"));
        String place = q.get("place");
        double lat = number(q.get("latitude"));
        double lon = number(q.get("longitude"));
        if (!empty(place) || lat == 0 || lon == 0) {
            // A place named, or no point given: the middle of the hotels at the place, or in the city.
            int n = 0;
            double sumLat = 0, sumLon = 0;
            for (String[] h : hotels) {
                if ((city.isEmpty() || h[3].equals(city)) && (empty(place) ? !city.isEmpty() : (h[2] + h[3] + h[4] + h[5]).contains(place))) {
                    sumLat += Double.parseDouble(h[6]);
                    sumLon += Double.parseDouble(h[7]);
                    n++;
                }
            }
            if (n == 0 && (!empty(place) || !city.isEmpty())) {
                JsonObject unplaced = new JsonObject();
                unplaced.addProperty("status", 1);
                return unplaced;
            }
            lat = n == 0 ? 0 : sumLat / n;
            lon = n == 0 ? 0 : sumLon / n;
        }
        double range = number(q.get("range"));
        String[] price = (empty(q.get("price")) ? "0,0,0" : q.get("price")).split(",");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String[] h : hotels) {
            double d = distance(lat, lon, Double.parseDouble(h[6]), Double.parseDouble(h[7]));
            int cheapest = cheapest(h[1], q);
            boolean ok = (lat != 0 || lon != 0) && (range <= 0 || d <= range)
                    && (empty(q.get("brand")) || h[2].contains(q.get("brand")))
                    && (empty(q.get("star")) || "0".equals(q.get("star")) || h[8].equals(q.get("star")))
                    && (number(price[0]) <= 0 || cheapest >= number(price[0]))
                    && (number(price[2]) <= 0 || (cheapest > 0 && cheapest <= number(price[2])));
            if (ok) {
                found.add(json(h, d, cheapest, q));
            }
        }
        final String sort = q.get("sort") == null ? "10" : q.get("sort");
        found.sort(new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                String key = sort.startsWith("2") ? "price" : sort.startsWith("3") ? "score" : "distance";
                int c = Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble());
                return sort.equals("21") || sort.startsWith("3") ? -c : c;
            }
        });
        int size = (int) Math.max(1, number(q.get("pageSize")) == 0 ? 10 : number(q.get("pageSize")));
        int page = (int) Math.max(1, number(q.get("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            found.get(i).addProperty("total", String.valueOf(found.size()));
            list.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 2);
        answer.addProperty("latitude", lat);
        answer.addProperty("longitude", lon);
        answer.add("hotels", list);
        return answer;
    }

    private static JsonObject json(String[] h, double distance, int price, Map<String, String> q) {
        JsonObject o = new JsonObject();
        String[] names = {"", "hotelCode", "name", "city", "district", "address", "latitude", "longitude", "star", "score",
            "facilities", "phone", "description"};
        // facilities: letters, P parking, N network, G gym, B breakfast, M meeting room, S pool, T metro
        for (int i = 1; i < names.length; i++) {
            o.addProperty(names[i], h[i]);
        }
        o.addProperty("distance", String.format("%.2f", distance));
        o.addProperty("price", price);
        o.addProperty("imageUrl", "");
        return o;
    }

    /** The cheapest room of the hotel with a room left on the nights asked; 0 when full. */
    private static int cheapest(String hotel, Map<String, String> q) {
        int best = 0;
        for (String[] r : rooms) {
            if (r[1].equals(hotel) && left(r, q.get("checkIn"), q.get("checkOut")) > 0
                    && (best == 0 || Integer.parseInt(r[4]) < best)) {
                best = Integer.parseInt(r[4]);
            }
        }
        return best;
    }

    /** Rooms of that type left on each of the nights from checkIn to checkOut (dates, or times from the date on). */
    private static int left(String[] room, String checkIn, String checkOut) {
        LocalDate in = empty(checkIn) ? LocalDate.now() : LocalDate.parse(checkIn.substring(0, 10));
        LocalDate out = empty(checkOut) ? in.plusDays(1) : LocalDate.parse(checkOut.substring(0, 10));
        int left = Integer.parseInt(room[7]);
        for (LocalDate night = in; night.isBefore(out); night = night.plusDays(1)) {
            int taken = 0;
            for (JsonObject o : orders) {
                if (o.get("hotelCode").getAsString().equals(room[1]) && o.get("roomCode").getAsString().equals(room[2])
                        && o.get("status").getAsString().equals("A") && !night.isBefore(LocalDate.parse(o.get("in").getAsString()))
                        && night.isBefore(LocalDate.parse(o.get("out").getAsString()))) {
                    taken += o.get("roomCount").getAsInt();
                }
            }
            left = Math.min(left, Integer.parseInt(room[7]) - taken);
        }
        return left;
    }

    /** The hotel's rooms (of one type when roomCode is given), each as a room and as a stay for the nights asked. */
    private static JsonArray rooms(Map<String, String> q) {
        JsonArray list = new JsonArray();
        String in = empty(q.get("checkIn")) ? LocalDate.now().toString() : q.get("checkIn").substring(0, 10);
        String out = empty(q.get("checkOut")) ? LocalDate.parse(in).plusDays(1).toString() : q.get("checkOut").substring(0, 10);
        int count = (int) Math.max(1, number(q.get("rooms")));
        long nights = Math.max(1, LocalDate.parse(in).until(LocalDate.parse(out)).getDays());
        for (String[] r : rooms) {
            if (r[1].equals(q.get("hotelCode")) && (empty(q.get("roomCode")) || r[2].equals(q.get("roomCode")))) {
                int left = left(r, in, out);
                JsonObject o = new JsonObject();
                o.addProperty("roomId", r[2]);
                o.addProperty("name", r[3]);
                o.addProperty("price", Integer.parseInt(r[4]));
                o.addProperty("bedType", r[5]);
                o.addProperty("breakfast", r[6]);
                o.addProperty("available", left > 0);
                o.addProperty("guarantee", r[8]);
                o.addProperty("latestArrival", r[9]);
                o.addProperty("status", left >= count ? "AvailableForSale" : "SoldOut");
                o.addProperty("soldOut", left < count);
                o.addProperty("totalPrice", Integer.parseInt(r[4]) * nights * count + ".00");
                o.addProperty("roomCount", count);
                o.addProperty("roomPlan", r[3]);
                if (r[10].equals("Y")) {
                    o.addProperty("depositRules", "全额预付");
                }
                JsonObject rate = new JsonObject();
                rate.addProperty("rateId", r[1] + r[2]);
                // A room held without a deposit can be cancelled until 18:00 of the day of arrival.
                rate.addProperty("deadline", r[10].equals("Y") ? "" : in + " 18:00");
                JsonArray rates = new JsonArray();
                rates.add(rate);
                o.add("roomRates", rates);
                JsonObject meal = new JsonObject();
                meal.addProperty("name", r[6]);
                JsonArray meals = new JsonArray();
                meals.add(meal);
                o.add("mealPlans", meals);
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject reserve(Map<String, String> q) {
        JsonObject answer = new JsonObject();
        String[] room = null;
        for (String[] r : rooms) {
            if ((r[1] + r[2]).equals(q.get("rateId"))) {
                room = r;
            }
        }
        int count = (int) Math.max(1, number(q.get("rooms")));
        if (room == null || left(room, q.get("checkIn"), q.get("checkOut")) < count) {
            answer.addProperty("result", "1");
            answer.addProperty("message", "房间已满");
        } else if (room[10].equals("Y") && empty(q.get("cardNo"))) {
            answer.addProperty("result", "1");
            answer.addProperty("message", "该房间需要信用卡担保");
        } else if (!empty(q.get("cardNo")) && !guaranteesAccepted) {
            answer.addProperty("result", "1");
            answer.addProperty("message", "信用卡担保未通过");
        } else {
            String in = q.get("checkIn").substring(0, 10);
            String out = q.get("checkOut").substring(0, 10);
            long nights = Math.max(1, LocalDate.parse(in).until(LocalDate.parse(out)).getDays());
            JsonObject o = new JsonObject();
            o.addProperty("orderId", String.format("H%06d", nextOrder++));
            o.addProperty("user", q.get("user"));
            o.addProperty("hotelCode", room[1]);
            o.addProperty("roomCode", room[2]);
            o.addProperty("in", in);
            o.addProperty("out", out);
            o.addProperty("roomCount", count);
            o.addProperty("guestName", q.get("guest"));
            o.addProperty("phone", q.get("phone"));
            o.addProperty("status", "A");
            o.addProperty("arrival", q.get("arrival"));
            o.addProperty("guaranteed", !empty(q.get("cardNo")));
            o.addProperty("orderDate", java.time.LocalDateTime.now().withNano(0) + "+08:00");
            o.addProperty("totalPrice", Integer.parseInt(room[4]) * nights * count + ".00");
            orders.add(0, o);
            answer = order(o);
            answer.addProperty("result", "0");
        }
        return answer;
    }

    /** An order as the phone reads it: as a reservation made, a row of the order list and a reservation's details. */
    private static JsonObject order(JsonObject o) {
        String[] h = hotel(o.get("hotelCode").getAsString());
        String roomName = "";
        for (String[] r : rooms) {
            if (r[1].equals(h[1]) && r[2].equals(o.get("roomCode").getAsString())) {
                roomName = r[3];
            }
        }
        JsonObject j = new JsonObject();
        for (String key : new String[] {"orderId", "status", "orderDate", "guestName", "totalPrice"}) {
            j.add(key, o.get(key));
        }
        j.addProperty("reservationId", o.get("orderId").getAsString());
        j.addProperty("hotelName", h[2]);
        j.addProperty("roomName", roomName);
        j.addProperty("checkInDate", o.get("in").getAsString() + " 14:00");
        j.addProperty("checkOutDate", o.get("out").getAsString() + " 12:00");
        j.addProperty("totalAmount", o.get("totalPrice").getAsString());
        JsonObject type = new JsonObject();
        type.addProperty("name", roomName);
        JsonArray types = new JsonArray();
        types.add(type);
        j.add("roomTypes", types);
        j.add("roomList", types);
        JsonObject stay = new JsonObject();
        stay.add("roomCount", o.get("roomCount"));
        stay.addProperty("roomPlan", roomName);
        JsonArray stays = new JsonArray();
        stays.add(stay);
        j.add("roomStays", stays);
        for (String[] r : rooms) {
            if (r[1].equals(h[1]) && r[2].equals(o.get("roomCode").getAsString())) {
                JsonObject meal = new JsonObject();
                meal.addProperty("name", r[6]);
                JsonArray meals = new JsonArray();
                meals.add(meal);
                stay.add("mealPlans", meals);
            }
        }
        JsonObject contact = new JsonObject();
        contact.add("name", o.get("guestName"));
        contact.add("phone", o.get("phone"));
        JsonObject profile = new JsonObject();
        profile.add("contact", contact);
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        JsonObject guest = new JsonObject();
        guest.add("profiles", profiles);
        JsonArray guests = new JsonArray();
        guests.add(guest);
        j.add("resGuests", guests);
        JsonArray payments = new JsonArray();
        payments.add("FG");
        j.add("paymentTypes", payments);
        if (o.get("guaranteed").getAsBoolean()) {
            JsonObject guarantee = new JsonObject();
            guarantee.addProperty("type", "CC/DC/Voucher");
            JsonArray guarantees = new JsonArray();
            guarantees.add(guarantee);
            j.add("guarantees", guarantees);
        }
        return j;
    }

    /** The user's orders (the one asked, when orderId is given), newest first. */
    private static JsonArray reservations(String user, String orderId) {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            if (o.get("user").getAsString().equals(user) && (empty(orderId) || o.get("orderId").getAsString().equals(orderId))) {
                list.add(order(o));
            }
        }
        return list;
    }

    private static JsonObject cancel(String user, String orderId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsString().equals(orderId) && o.get("user").getAsString().equals(user)
                    && o.get("status").getAsString().equals("A")) {
                o.addProperty("status", "C");
                answer.addProperty("result", "0");
            }
        }
        return answer;
    }

    /** The user id of a phone's key, a new one the first time. */
    private static JsonObject user(String key) {
        if (!users.containsKey(key)) {
            users.put(key, "U" + (1000 + users.size()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", users.get(key));
        return answer;
    }

    /** Keeps (on=1) or drops a favourite hotel of the user; favourites: the user's, as a search around the point. */
    private static JsonObject favourite(Map<String, String> q) {
        List<String> kept = favourites.computeIfAbsent(q.get("user"), k -> new ArrayList<String>());
        kept.remove(q.get("hotelCode"));
        if ("1".equals(q.get("on"))) {
            kept.add(q.get("hotelCode"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        return answer;
    }

    private static JsonObject favourites(Map<String, String> q) {
        List<String> kept = favourites.getOrDefault(q.get("user"), new ArrayList<String>());
        double lat = number(q.get("latitude"));
        double lon = number(q.get("longitude"));
        JsonArray list = new JsonArray();
        for (String[] h : hotels) {
            if (kept.contains(h[1])) {
                JsonObject o = json(h, distance(lat, lon, Double.parseDouble(h[6]), Double.parseDouble(h[7])), cheapest(h[1], q), q);
                o.addProperty("favorite", true);
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 2);
        answer.add("hotels", list);
        return answer;
    }

    private static final String[] BRANDS = {"如家", "汉庭", "7天", "希尔顿", "香格里拉", "锦江之星"};
    private static final String[] CITIES = {"北京", "上海", "三亚"};
    private static final String[] FACILITIES = {"停车场", "网络", "健身房", "早餐", "会议室", "游泳池", "地铁"};
    private static final Pattern FOLLOW_UPS = Pattern.compile(
            "(多少钱|价格|贵不贵)|(几星)|(在哪|地址)|(怎么走|导航)|(评价|怎么样)|(电话|介绍)|(有)");
    private static final String[] FOLLOW_UP = {"Price", "Star", "Position", "Navigation", "Evaluation", "Info", "Facilities"};

    /** The command the answer server answers a hotel question with; null when it isn't about hotels. */
    public static JsonObject command(String question) {
        String brand = "";
        for (String b : BRANDS) {
            brand = question.contains(b) ? b : brand;
        }
        List<String> facilities = new ArrayList<String>();
        for (String f : FACILITIES) {
            if (question.contains(f)) {
                facilities.add(f);
            }
        }
        JsonArray args = new JsonArray();
        JsonObject command = new JsonObject();
        Matcher m = FOLLOW_UPS.matcher(question);
        if (!brand.isEmpty() && m.find()) {
            int g = 1;
            while (m.group(g) == null) {
                g++;
            }
            if (g == 7 && facilities.isEmpty()) {
                return null;
            }
            command.addProperty("commandName", "CommandHotel" + FOLLOW_UP[g - 1]);
            args.add(brand);
            for (String f : facilities) {
                args.add(f);
            }
        } else if (question.matches(".*(酒店|宾馆|住宿).*")) {
            command.addProperty("commandName", "CommandHotel");
            String city = "";
            for (String c : CITIES) {
                city = question.startsWith(c) ? c : city;
            }
            Matcher range = Pattern.compile("(\\d+)(公里|千米)").matcher(question);
            String km = range.find() ? range.group(1) : "";
            question = range.find(0) ? question.replace(range.group(), "") : question;
            Matcher price = Pattern.compile("(\\d+)(元|块)?(以下|以内|以上)?").matcher(question);
            Matcher day = Pattern.compile("(大后天|后天|明天|今天)").matcher(question);
            Matcher star = Pattern.compile("([二三四五])星").matcher(question);
            Matcher place = Pattern.compile("^(?:" + city + ")?的?(.+?)附近").matcher(question);
            String startPrice = question.contains("便宜") ? "cheap" : question.contains("豪华") ? "dear" : "";
            if (startPrice.isEmpty() && price.find()) {
                startPrice = price.group(1) + (price.group(3) == null ? "" : price.group(3));
            }
            String where = place.find() && !place.group(1).matches("这里|这儿|我|我家") ? place.group(1) : "";
            String[] values = {city, km, day.find() ? day.group(1) : "", "", brand, "",
                startPrice, "", star.find() ? String.valueOf("一二三四五".indexOf(star.group(1)) + 1) : "",
                facilities.size() > 0 ? facilities.get(0) : "", facilities.size() > 1 ? facilities.get(1) : "", where};
            for (String v : values) {
                args.add(v);
            }
        } else {
            return null;
        }
        command.add("args", args);
        return command;
    }

    private static String[] hotel(String code) {
        for (String[] h : hotels) {
            if (h[1].equals(code)) {
                return h;
            }
        }
        return null;
    }

    /** Kilometres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String trimCity(String city) {
        city = city == null ? "" : city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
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
