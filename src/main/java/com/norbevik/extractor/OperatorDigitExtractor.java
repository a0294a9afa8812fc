/*
 * Pulls the first integer out of a string, written either in Arabic digits or as a small Chinese
 * numeral, and returns it as a decimal string. The patterns are tried in order: a digit run not
 * starting with 0, then a lone 0, then the Chinese forms. The first pattern that finds anything
 * supplies its first group, which formatInteger maps through the table or returns unchanged. If no
 * pattern matches, the result is null.
 */
package com.norbevik.extractor;

import com.norbevik.operator.IOperator;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperatorDigitExtractor implements IOperator {
    /**
     * Lookup from Chinese numeral text to its decimal string; captured text without an entry, such
     * as a digit run, is passed through as is.
     */
    private static final HashMap<String, String> integer_map = new HashMap<String, String>();
    /**
     * Tried in order, and the first find wins. The search is unanchored, so "第12天" yields "12".
     * The Chinese pattern prefers the spelled forms in the map, so "二十" gives "20".
     */
    private static final Pattern[] match_pattern = new Pattern[] {
        Pattern.compile("([1-9][0-9]*)(.*)"),
        Pattern.compile("(0)(.*)"),
        Pattern.compile("(两(?:百万?|千万?|万|亿)?|[一二三]?十[一二三四五六七八九]?|[一二两三四五六七八九十])(.*)")
    };
    static {
        // Compounds with 两 are stored whole, because the third pattern captures 两千 greedily as one
        // token, which maps to 2000 rather than 2.
        integer_map.put("两", "2");
        integer_map.put("两百", "200");
        integer_map.put("两千", "2000");
        integer_map.put("两万", "20000");
        integer_map.put("两百万", "2000000");
        integer_map.put("两千万", "20000000");
        integer_map.put("两亿", "200000000");
        
        integer_map.put("日", "7");
        integer_map.put("零", "0");
        integer_map.put("一", "1");
        integer_map.put("二", "2");
        integer_map.put("三", "3");
        integer_map.put("四", "4");
        integer_map.put("五", "5");
        integer_map.put("六", "6");
        integer_map.put("七", "7");
        integer_map.put("八", "8");
        integer_map.put("九", "9");
        integer_map.put("十", "10");
        // Teens are stored in both the 一十 and bare 十 spellings, because the optional prefix in the
        // pattern can capture either one.
        integer_map.put("一十", "10");
        integer_map.put("一十一", "11");
        integer_map.put("一十二", "12");
        integer_map.put("一十三", "13");
        integer_map.put("一十四", "14");
        integer_map.put("一十五", "15");
        integer_map.put("一十六", "16");
        integer_map.put("一十七", "17");
        integer_map.put("一十八", "18");
        integer_map.put("一十九", "19");
        integer_map.put("十一", "11");
        integer_map.put("十二", "12");
        integer_map.put("十三", "13");
        integer_map.put("十四", "14");
        integer_map.put("十五", "15");
        integer_map.put("十六", "16");
        integer_map.put("十七", "17");
        integer_map.put("十八", "18");
        integer_map.put("十九", "19");
        integer_map.put("二十", "20");
        integer_map.put("二十一", "21");
        integer_map.put("二十二", "22");
        integer_map.put("二十三", "23");
        integer_map.put("二十四", "24");
        integer_map.put("二十五", "25");
        integer_map.put("二十六", "26");
        integer_map.put("二十七", "27");
        integer_map.put("二十八", "28");
        integer_map.put("二十九", "29");
        integer_map.put("三十", "30");
        integer_map.put("三十一", "31");
        integer_map.put("三十二", "32");
        integer_map.put("三十三", "33");
        integer_map.put("三十四", "34");
        integer_map.put("三十五", "35");
        integer_map.put("三十六", "36");
        integer_map.put("三十七", "37");
        integer_map.put("三十八", "38");
        integer_map.put("三十九", "39");
    }

    private Pattern[] getPatternList() {
        return match_pattern;
    }

    private String getValue(CharSequence input) {
        String strValue = null;

        Pattern[] patternHander = getPatternList();
        for (Pattern pattern : patternHander) {
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                // Only group 1 is used, and the remainder in group 2 is ignored. For "约三十五个" the
                // first two patterns find nothing, the third captures 三十五, and the map gives "35".
                strValue = formatInteger(matcher.group(1));
                break;
            }
        }

        return strValue;
    }

    /**
     * Returns null only for null text; otherwise it returns the mapped string, or the text itself
     * when there is no entry.
     */
    protected String formatInteger(String text) {
        String strValue = null;
        if (text != null) {
            strValue = integer_map.get(text);
        }

        return strValue != null ? strValue : text;
    }

    @Override
    public Object operator(Object object) {
        // The cast means a non-String argument throws ClassCastException.
        return getValue((String) object);
    }
}
