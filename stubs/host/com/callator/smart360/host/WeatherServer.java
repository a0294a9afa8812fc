/*
 * Stands in for the weather services the assistant asks, which can't be had. The hosts file points
 * their names at 127.0.0.1, and both are served on the backend stand-in's port 80 (register):
 *   the assistant's server (AppConstants.SERVER_URL, weather.assistant.example),
 *     /weather/getWeather?city=<code>: the forecast for today and the five days after, as
 *     {"weatherinfo":{"city","cityid","date_y","week","weather1".."weather6","temp1".."temp6",
 *     "wind1".."wind6","index_d"}}, day 1 being today, temperatures high first ("26℃~14℃");
 *   www.weather.com.cn, /data/sk/<code>.html: the weather now, {"weatherinfo":{"city","cityid",
 *     "temp","WD","time"}}.
 * It answers from its own small table: a few cities by code, each with the weather of each day of
 * the week, Monday first. A date's forecast is that of its day of the week; the advice (index_d)
 * follows today's high; the temperature now is halfway between today's high and low. A code not in
 * the table gets 404 (no weather for that city).
 */
package com.callator.smart360.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {

    /** Code, name, then Monday to Sunday: weather, high, low, wind. */
    private static final String[][] CITIES = {
        {"101010100", "北京", "晴,26,14,微风", "多云,24,13,北风3级", "阴,21,12,北风3级", "小雨,18,11,东风2级",
            "多云转晴,23,12,微风", "晴,27,15,南风2级", "雷阵雨,25,16,南风3级"},
        {"101020100", "上海", "小雨,22,17,东风3级", "中雨,20,16,东风4级", "阴,23,17,东南风3级", "多云,25,18,南风2级",
            "晴,27,19,微风", "阵雨,24,19,东风3级", "多云,26,20,微风"},
        {"101280101", "广州", "雷阵雨,31,25,南风2级", "阵雨,30,24,微风", "多云,32,25,微风", "晴,33,26,南风2级",
            "大雨,28,24,南风3级", "中雨,29,24,微风", "多云,31,25,微风"},
        {"101210101", "杭州", "多云,25,16,微风", "晴,27,17,微风", "阴,24,17,东风2级", "小雨,21,16,东风3级",
            "中到大雨,19,15,东北风3级", "多云,23,15,微风", "晴,26,16,微风"},
        {"101270101", "成都", "阴,22,16,微风", "小雨,20,15,微风", "多云,23,16,微风", "阴,22,17,微风",
            "小雨,19,15,北风2级", "阴,21,15,微风", "多云,24,16,微风"},
        {"101110101", "西安", "晴,28,15,东风2级", "扬沙,25,13,西北风4级", "多云,24,13,微风", "晴,27,14,微风",
            "阴,23,13,东风2级", "小雨,19,12,东风3级", "晴,26,14,微风"},
        {"101050101", "哈尔滨", "小雪,-6,-18,北风4级", "小雪,-6,-18,北风4级", "小雪,-6,-18,北风4级", "小雪,-6,-18,北风4级",
            "小雪,-6,-18,北风4级", "小雪,-6,-18,北风4级", "小雪,-6,-18,北风4级"},
        {"101310201", "三亚", "晴,31,24,东南风3级", "晴,31,24,东南风3级", "晴,31,24,东南风3级", "晴,31,24,东南风3级",
            "晴,31,24,东南风3级", "晴,31,24,东南风3级", "晴,31,24,东南风3级"},
    };
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final int DAYS = 6;
    private static final Pattern FORECAST = Pattern.compile("city=(\\d+)");
    private static final Pattern NOW = Pattern.compile("/data/sk/(\\d+)\\.html");

    /** Serves both on the backend stand-in's server. */
    static void register(HttpServer server) {
        server.createContext("/weather/getWeather", new HttpHandler() {
            public void handle(HttpExchange ex) {
                Matcher m = FORECAST.matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
                answer(ex, m.find() ? forecast(m.group(1), LocalDate.now()) : null);
            }
        });
        server.createContext("/data/sk/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                Matcher m = NOW.matcher(ex.getRequestURI().getPath());
                answer(ex, m.matches() ? now(m.group(1), LocalDate.now()) : null);
            }
        });
    }

    private static void answer(HttpExchange ex, JsonObject info) {
        if (info == null) {
            BackendServer.reply(ex, 404, "text/plain", "no weather".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        body.add("weatherinfo", info);
        BackendServer.reply(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String[] city(String code) {
        for (String[] city : CITIES) {
            if (city[0].equals(code)) {
                return city;
            }
        }
        return null;
    }

    /** weather, high, low, wind of the city on that date. */
    private static String[] day(String[] city, LocalDate date) {
        return city[2 + date.getDayOfWeek().getValue() - 1].split(",");
    }

    static JsonObject forecast(String code, LocalDate today) {
        String[] city = city(code);
        if (city == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("city", city[1]);
        info.addProperty("cityid", code);
        info.addProperty("date_y", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        info.addProperty("week", WEEK[today.getDayOfWeek().getValue() - 1]);
        for (int i = 0; i < DAYS; i++) {
            String[] day = day(city, today.plusDays(i));
            info.addProperty("weather" + (i + 1), day[0]);
            info.addProperty("temp" + (i + 1), day[1] + "℃~" + day[2] + "℃");
            info.addProperty("wind" + (i + 1), day[3]);
        }
        info.addProperty("index_d", advice(Integer.parseInt(day(city, today)[1])));
        return info;
    }

    static JsonObject now(String code, LocalDate today) {
        String[] city = city(code);
        if (city == null) {
            return null;
        }
        String[] day = day(city, today);
        JsonObject info = new JsonObject();
        info.addProperty("city", city[1]);
        info.addProperty("cityid", code);
        info.addProperty("temp", String.valueOf(Math.round((Integer.parseInt(day[1]) + Integer.parseInt(day[2])) / 2f)));
        info.addProperty("WD", day[3]);
        LocalTime time = LocalTime.now();
        info.addProperty("time", String.format("%02d:%02d", time.getHour(), time.getMinute()));
        return info;
    }

    /** What to wear, by the day's high. */
    private static String advice(int high) {
        if (high >= 28) {
            return "天气炎热，建议穿短衣短裤。";
        }
        if (high >= 20) {
            return "天气舒适，建议穿长袖衬衫或薄外套。";
        }
        if (high >= 10) {
            return "天气凉爽，建议穿夹克或毛衣。";
        }
        if (high >= 0) {
            return "天气冷，建议穿棉衣或羽绒服。";
        }
        return "天气寒冷，出门注意防寒保暖。";
    }
}
