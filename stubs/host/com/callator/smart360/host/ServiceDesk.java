/*
 * Stands in for the home services' side of a talk, which the talk server (DeviceServer.talk) asks
 * first about every message; it answers from the backend stand-in's data (BackendServer.seed():
 * patterns, provider cards, service cards; the user's addresses and orders). What it sends the app
 * goes over XMPP (XmppServer.push) as the packages the app parses; the talk server's own answer is
 * a text for the app to show (commandType O2O).
 *   A text that names a service (the cardName of a pattern) gets that card's form
 *     ([SESSION]NormalFormRes, the values left to the pattern's defaults), with the greeting of
 *     its service card.
 *   A submitted form ([SESSION]NormalFormReq) is checked against its pattern: a field the user may
 *     change left empty, or quantities that add up to 0, get the form back with what to fill in;
 *     otherwise the service asks where, with a position card ([SESSION]Smallblock).
 *   The address the user then sends (one of the user's addresses, as "name  mobile\ndetail") makes
 *     the order (BackendServer.addOrder): the card's price (the first number of its priceDesc)
 *     times the quantities, from the card's first merchant; it comes back as a payment form
 *     ([SESSION]OrderFormRes), which takes coupons where the card has isCoupon 1. Paying is the backend's (/appWallet/orderPay); the app's note that
 *     an order is paid is answered by whether the backend has it paid.
 * Anything else is not the desk's: answer() returns null.
 */
package com.callator.smart360.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceDesk {

    private static final Gson GSON = new Gson();
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    /** The note the app sends the service when an order is paid. */
    private static final Pattern PAID = Pattern.compile("订单号为(\\S+)的订单支付成功");
    /** mobile -> the form the user submitted last, waiting for its address. */
    private static final Map<String, JsonObject> waiting = new HashMap<String, JsonObject>();

    /** The answer to a talk message from this mobile, or null when it is not a service request. */
    static synchronized JsonObject answer(String mobile, JsonObject req) {
        String type = String.valueOf(str(req, "pkgType"));
        if (type.endsWith("NormalFormReq") && req.get("content") instanceof JsonObject) {
            return submitted(mobile, req.getAsJsonObject("content"));
        }
        if (!type.endsWith("TxtReq") && !type.endsWith("TxtInfoReq") && !type.endsWith("VoiceReq")) {
            return null;
        }
        String text = String.valueOf(str(req, "content"));
        text = text.substring(text.lastIndexOf("#@") < 0 ? 0 : text.lastIndexOf("#@") + 2);
        Matcher paid = PAID.matcher(text);
        if (paid.find()) {
            return reply(BackendServer.isPaid(paid.group(1)) ? "已收到订单" + paid.group(1) + "的付款，服务人员会按时上门"
                    : "订单" + paid.group(1) + "尚未支付");
        }
        JsonObject form = waiting.get(mobile);
        if (form != null) {
            for (JsonObject a : BackendServer.addressesOf(mobile)) {
                if (text.contains(str(a, "userName") + "  " + str(a, "mobile")) && text.contains(str(a, "detail"))) {
                    waiting.remove(mobile);
                    return order(mobile, form, a);
                }
            }
        }
        for (JsonElement e : BackendServer.seed().getAsJsonArray("patterns")) {
            JsonObject pattern = e.getAsJsonObject();
            if (text.contains(str(pattern, "cardName"))) {
                JsonObject content = new JsonObject();
                content.add("cardId", pattern.get("cardId"));
                content.add("version", pattern.get("version"));
                content.add("data", new JsonArray());
                push(mobile, "[SESSION]NormalFormRes", content);
                JsonObject card = find("serviceCards", str(pattern, "cardId"));
                return reply(card != null ? str(card, "greeting") : "好的，请填写" + str(pattern, "cardName") + "的服务信息");
            }
        }
        return null;
    }

    /** A submitted form: refused with the field to fill in, or the position card that asks where. */
    private static JsonObject submitted(String mobile, JsonObject content) {
        JsonObject pattern = find("patterns", str(content, "cardId"));
        if (pattern == null) {
            return reply("没有这项服务");
        }
        for (JsonElement g : pattern.getAsJsonArray("data")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement w : group.getAsJsonArray("widgetContent")) {
                JsonObject widget = w.getAsJsonObject();
                String value = value(content, group, str(widget, "widgetName"));
                boolean empty = value.trim().isEmpty()
                        || "number".equals(str(widget, "type")) && quantity(value) == 0;
                if (group.get("isModify").getAsBoolean() && empty) {
                    push(mobile, "[SESSION]NormalFormRes", content);
                    return reply(str(group, "label") + "不能为空，请重新填写");
                }
            }
        }
        waiting.put(mobile, content.deepCopy());
        JsonObject block = new JsonObject();
        block.addProperty("data", "address");
        push(mobile, "[SESSION]Smallblock", block);
        return reply("请选择服务地址");
    }

    /** Makes the order of the form for the address and sends its payment form. */
    private static JsonObject order(String mobile, JsonObject form, JsonObject address) {
        String cardId = str(form, "cardId");
        JsonObject pattern = find("patterns", cardId);
        JsonObject card = null;
        JsonObject provider = null;
        for (JsonElement p : BackendServer.seed().getAsJsonArray("providers")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cards")) {
                if (cardId.equals(str(c.getAsJsonObject(), "cardId"))) {
                    card = c.getAsJsonObject();
                    provider = p.getAsJsonObject();
                }
            }
        }
        if (card == null) {
            return reply("没有这项服务");
        }
        Matcher price = NUMBER.matcher(String.valueOf(str(card, "priceDesc")));
        double amount = price.find() ? Double.parseDouble(price.group()) : 0;
        for (JsonElement g : pattern.getAsJsonArray("data")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement w : group.getAsJsonArray("widgetContent")) {
                if ("number".equals(str(w.getAsJsonObject(), "type"))) {
                    amount *= quantity(value(form, group, str(w.getAsJsonObject(), "widgetName")));
                }
            }
        }
        String merchant = str(provider, "serviceProviderName");
        JsonObject serviceCard = find("serviceCards", cardId);
        if (serviceCard != null && serviceCard.getAsJsonArray("serviceProviderMerchant").size() > 0) {
            JsonObject first = null;
            for (JsonElement m : serviceCard.getAsJsonArray("serviceProviderMerchant")) {
                if (first == null || m.getAsJsonObject().get("sort").getAsInt() < first.get("sort").getAsInt()) {
                    first = m.getAsJsonObject();
                }
            }
            merchant = str(first, "title");
        }
        JsonObject order = new JsonObject();
        order.addProperty("cardId", cardId);
        order.add("cardVersion", form.get("version"));
        order.add("cardName", pattern.get("cardName"));
        order.add("orderIcon", card.get("icon"));
        order.add("serviceProviderMerchantId", provider.get("serviceProviderId"));
        order.addProperty("serviceProviderMerchantName", merchant);
        order.addProperty("amount", amount);
        order.add("orderContent", form.get("data"));
        order.add("address", address);
        String orderId = BackendServer.addOrder(BackendServer.userIdOf(mobile), order);

        JsonObject content = form.deepCopy();
        content.add("cardName", pattern.get("cardName"));
        content.add("serviceProviderMerchantId", provider.get("serviceProviderId"));
        content.addProperty("serviceProviderMerchantName", merchant);
        content.addProperty("amount", amount);
        content.add("merchantInco", card.get("icon"));
        content.addProperty("orderId", orderId);
        content.addProperty("isCoupon", card.has("isCoupon") ? card.get("isCoupon").getAsInt() : 0);
        push(mobile, "[SESSION]OrderFormRes", content);
        return reply("已为您下单，服务地址：" + str(address, "detail") + "，请支付");
    }

    /** The value the form gives the widget of this group, "" when it gives none. */
    private static String value(JsonObject form, JsonObject group, String widgetName) {
        for (JsonElement d : form.getAsJsonArray("data")) {
            JsonObject data = d.getAsJsonObject();
            if (data.has("id") && data.get("id").getAsInt() == group.get("id").getAsInt()) {
                for (JsonElement w : data.getAsJsonArray("value")) {
                    String value = str(w.getAsJsonObject(), "widgetValue");
                    if (widgetName.equals(str(w.getAsJsonObject(), "widgetName")) && value != null) {
                        return value;
                    }
                }
            }
        }
        return "";
    }

    /** The quantities of a number widget ("#@" between rows) added up; what is not a number counts 0. */
    private static int quantity(String value) {
        int sum = 0;
        for (String part : value.split("#@")) {
            try {
                sum += Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                // not a quantity
            }
        }
        return sum;
    }

    private static JsonObject find(String section, String cardId) {
        for (JsonElement e : BackendServer.seed().getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void push(String mobile, String type, JsonObject content) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("pkgType", type);
        pkg.addProperty("pkgSeqId", UUID.randomUUID().toString());
        pkg.addProperty("sendTime", System.currentTimeMillis());
        pkg.add("content", content);
        XmppServer.push(mobile, GSON.toJson(pkg));
    }

    private static JsonObject reply(String text) {
        JsonObject res = new JsonObject();
        res.addProperty("commandType", "O2O");
        res.addProperty("text", text);
        return res;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
