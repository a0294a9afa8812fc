/*
 * Stands in for the translation service the assistant asks (TranslationController,
 * fanyi.assistant.example), which can't be had; the hosts file points its name at 127.0.0.1, and it
 * is served on the backend stand-in's port 80 (register). /translate?to=<en|ja|fr|zh>&q=<text>
 * translates word by word from its own small word list: a Chinese text is cut into the longest
 * words the list knows, each is put into the language asked for, and the words are joined (with
 * spaces, but for Japanese), the first letter upper case; to zh, an English text's words are put
 * into Chinese. It answers {"from","to","src","dst"}; {"error":"language"} for a language it
 * doesn't have, {"error":"words","words":"<the words it doesn't know>"} when a word isn't in its
 * list.
 */
package com.callator.smart360.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TranslationServer {

    /** Chinese, English, Japanese, French. */
    private static final String[][] WORDS = {
        {"我们", "we", "私たち", "nous"}, {"我的", "my", "私の", "mon"}, {"我", "I", "私", "je"},
        {"你", "you", "あなた", "tu"}, {"你们", "you", "あなたたち", "vous"}, {"你好", "hello", "こんにちは", "bonjour"},
        {"他", "he", "彼", "il"}, {"她", "she", "彼女", "elle"}, {"爱", "love", "愛する", "aime"},
        {"喜欢", "like", "好き", "aime"}, {"谢谢", "thank you", "ありがとう", "merci"},
        {"再见", "goodbye", "さようなら", "au revoir"}, {"早上好", "good morning", "おはよう", "bonjour"},
        {"晚安", "good night", "おやすみ", "bonne nuit"}, {"中国", "China", "中国", "Chine"},
        {"北京", "Beijing", "北京", "Pékin"}, {"朋友", "friend", "友達", "ami"}, {"苹果", "apple", "りんご", "pomme"},
        {"猫", "cat", "猫", "chat"}, {"狗", "dog", "犬", "chien"}, {"学生", "student", "学生", "étudiant"},
        {"老师", "teacher", "先生", "professeur"}, {"很", "very", "とても", "très"}, {"好", "good", "良い", "bon"},
        {"天气", "weather", "天気", "temps"}, {"今天", "today", "今日", "aujourd'hui"},
        {"明天", "tomorrow", "明日", "demain"}, {"吃", "eat", "食べる", "mange"}, {"喝", "drink", "飲む", "bois"},
        {"水", "water", "水", "eau"}, {"茶", "tea", "お茶", "thé"}, {"咖啡", "coffee", "コーヒー", "café"},
        {"手机", "mobile phone", "携帯電話", "portable"}, {"电脑", "computer", "コンピューター", "ordinateur"},
    };
    private static final String[] LANGUAGES = {"zh", "en", "ja", "fr"};
    private static final String SKIPPED = "\\s|[，,。.！!？?、]";

    static void register(HttpServer server) {
        server.createContext("/translate", new HttpHandler() {
            public void handle(HttpExchange ex) {
                JsonObject body = translate(param(ex, "to"), param(ex, "q"));
                BackendServer.reply(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    try {
                        return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    static JsonObject translate(String to, String text) {
        JsonObject answer = new JsonObject();
        int column = -1;
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(to)) {
                column = i;
            }
        }
        if (column < 0) {
            answer.addProperty("error", "language");
            return answer;
        }
        text = text == null ? "" : text.trim();
        boolean fromEnglish = column == 0;
        List<String> words = new ArrayList<String>();
        StringBuilder unknown = new StringBuilder();
        String[] tokens = fromEnglish ? text.toLowerCase().split("[^a-z']+") : null;
        int i = 0;
        int end = fromEnglish ? tokens.length : text.length();
        while (i < end) {
            if (fromEnglish ? tokens[i].isEmpty() : String.valueOf(text.charAt(i)).matches(SKIPPED)) {
                i++;
                continue;
            }
            String[] best = null;
            int bestLength = 0;
            for (String[] word : WORDS) {
                int length = fromEnglish ? matchTokens(tokens, i, word[1]) : (text.startsWith(word[0], i) ? word[0].length() : 0);
                if (length > bestLength) {
                    best = word;
                    bestLength = length;
                }
            }
            if (best == null) {
                unknown.append(fromEnglish ? (unknown.length() > 0 ? " " : "") + tokens[i] : String.valueOf(text.charAt(i)));
                i++;
            } else {
                words.add(best[column]);
                i += bestLength;
            }
        }
        if (unknown.length() > 0 || words.isEmpty()) {
            answer.addProperty("error", "words");
            answer.addProperty("words", unknown.length() > 0 ? unknown.toString() : text);
            return answer;
        }
        String joined = String.join(column == 0 || column == 2 ? "" : " ", words);
        answer.addProperty("from", fromEnglish ? "en" : "zh");
        answer.addProperty("to", to);
        answer.addProperty("src", text);
        answer.addProperty("dst", joined.substring(0, 1).toUpperCase() + joined.substring(1));
        return answer;
    }

    /** How many tokens from i the English word (one or more tokens) takes, or 0. */
    private static int matchTokens(String[] tokens, int i, String english) {
        String[] parts = english.toLowerCase().split(" ");
        if (i + parts.length > tokens.length) {
            return 0;
        }
        for (int k = 0; k < parts.length; k++) {
            if (!parts[k].equals(tokens[i + k])) {
                return 0;
            }
        }
        return parts.length;
    }
}
