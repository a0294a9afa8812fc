/*
 * Base for matchers that read Chinese date text and edit a shared Calendar. handle reads the
 * concrete class's own match_pattern array by reflection and tries each pattern against the
 * DateInfo input. On the first find, it passes the matcher to the subclass's addTime, marks the
 * DateInfo processed and returns addTime's result. A subclass may also declare a private_map
 * field, which getValue consults before the shared numeral table. The shared table also holds
 * relative-day prefixes, such as 昨 mapped to -1.
 */
package com.norbevik.extractor.date;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractDateMatcher {
    /**
     * Looked up with getDeclaredField on the concrete class, which sees only fields declared on
     * that exact class, not inherited ones.
     */
    private static final String PRIVATE_MAP = "private_map";
    private static final String PRIVATE_PATTERN = "match_pattern";
    /**
     * Shared by all subclasses: relative-day prefixes map to day offsets from today, and Chinese
     * numerals up to 三十九 map to their values.
     */
    private static final HashMap<String, Integer> integer_map = new HashMap<String, Integer>();
    
    static {
        integer_map.put("大前", -3);
        integer_map.put("前", -2);
        integer_map.put("昨", -1);
        integer_map.put("今", 0);
        integer_map.put("明", 1);
        integer_map.put("后", 2);
        integer_map.put("大后", 3);
        integer_map.put("两", 2);
        integer_map.put("两百", 200);
        integer_map.put("两千", 2000);
        integer_map.put("两万", 20000);
        integer_map.put("两百万", 2000000);
        integer_map.put("两千万", 20000000);
        integer_map.put("两亿", 200000000);
        integer_map.put("日", 7);
        integer_map.put("零", 0);
        integer_map.put("一", 1);
        integer_map.put("二", 2);
        integer_map.put("三", 3);
        integer_map.put("四", 4);
        integer_map.put("五", 5);
        integer_map.put("六", 6);
        integer_map.put("七", 7);
        integer_map.put("八", 8);
        integer_map.put("九", 9);
        integer_map.put("十", 10);
        integer_map.put("一十", 10);
        integer_map.put("一十一", 11);
        integer_map.put("一十二", 12);
        integer_map.put("一十三", 13);
        integer_map.put("一十四", 14);
        integer_map.put("一十五", 15);
        integer_map.put("一十六", 16);
        integer_map.put("一十七", 17);
        integer_map.put("一十八", 18);
        integer_map.put("一十九", 19);
        integer_map.put("十一", 11);
        integer_map.put("十二", 12);
        integer_map.put("十三", 13);
        integer_map.put("十四", 14);
        integer_map.put("十五", 15);
        integer_map.put("十六", 16);
        integer_map.put("十七", 17);
        integer_map.put("十八", 18);
        integer_map.put("十九", 19);
        integer_map.put("二十", 20);
        integer_map.put("二十一", 21);
        integer_map.put("二十二", 22);
        integer_map.put("二十三", 23);
        integer_map.put("二十四", 24);
        integer_map.put("二十五", 25);
        integer_map.put("二十六", 26);
        integer_map.put("二十七", 27);
        integer_map.put("二十八", 28);
        integer_map.put("二十九", 29);
        integer_map.put("三十", 30);
        integer_map.put("三十一", 31);
        integer_map.put("三十二", 32);
        integer_map.put("三十三", 33);
        integer_map.put("三十四", 34);
        integer_map.put("三十五", 35);
        integer_map.put("三十六", 36);
        integer_map.put("三十七", 37);
        integer_map.put("三十八", 38);
        integer_map.put("三十九", 39);
    }

    protected static HashMap<String, Integer> getIntegerMap() {
        return integer_map;
    }

    /**
     * Applies a found match to the calendar; returning false tells the caller's loop to stop
     * calling later matchers.
     */
    protected abstract boolean addTime(DateInfo dateInfo, Calendar calendar, Matcher matcher);

    private Pattern[] getPatternList() {
        Pattern[] patternList = null;

        try {
            // A subclass without this field gets an error line on stderr and an empty array, so
            // handle finds nothing and returns true.
            Field field = getClass().getDeclaredField(PRIVATE_PATTERN);
            // The field is private to the subclass, so access must be forced; field.get(this) also
            // works on a static field, where the instance argument is ignored.
            field.setAccessible(true);
            patternList = (Pattern[]) field.get(this);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            System.err.println("Not declared " + PRIVATE_PATTERN + " field!");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return patternList != null ? patternList : new Pattern[0];
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Integer> getPrivateMap() {
        HashMap<String, Integer> aMap = null;

        try {
            // A missing private_map prints an error line on every call and yields an empty map, so
            // getValue falls through to formatInteger.
            Field field = getClass().getDeclaredField(PRIVATE_MAP);
            field.setAccessible(true);
            aMap = (HashMap<String, Integer>) field.get(this);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            System.err.println("Not declared " + PRIVATE_MAP + " field!");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return aMap != null ? aMap : new HashMap<String, Integer>();
    }

    /**
     * Looks in the shared table first, then parses text that starts with an ASCII digit, and gives
     * 0 for anything else. Null text also gives 0. Examples: "昨" gives -1, "十五" gives 15, "15"
     * gives 15.
     */
    protected int formatInteger(String text) {
        int intValue = 0;

        if (text != null) {
            Integer iValue = integer_map.get(text);
            if (iValue == null) {
                // Only the first character is checked, so "12a", or digits beyond int range, reach
                // parseInt and throw NumberFormatException.
                if (text.length() > 0 && text.charAt(0) >= '0' && text.charAt(0) <= '9') {
                    iValue = Integer.parseInt(text);
                } else {
                    iValue = 0;
                }
            }
            intValue = iValue;
        }

        return intValue;
    }

    protected int getValue(String input) {
        int value = 0;
        if (input != null) {
            // The subclass's map takes priority, so it can override any key in the shared table.
            Integer v = getPrivateMap().get(input);
            if (v != null) {
                value = v;
            } else {
                value = formatInteger(input);
            }
        }

        return value;
    }

    /**
     * @return true means able to add
     */
    protected boolean isAddMode(String text) {
        boolean addMode = false;

        if (text != null && !text.equals("")) {
            // Any of these characters anywhere in the text selects add mode, so the 后 in "3后"
            // counts. 昨 alone does not count, but 大前 does because it contains 前.
            if (text.contains("今") || text.contains("前") || text.contains("明") || text.contains("后")) {
                addMode = true;
            }
        }

        return addMode;
    }

    public boolean handle(DateInfo dateInfo, Calendar calendar) {
        // Stays true when no pattern finds anything, so the caller's chain goes on to the next
        // matcher.
        boolean ret = true;

        Pattern[] patternHander = getPatternList();
        for (Pattern pattern : patternHander) {
            Matcher matcher = pattern.matcher(dateInfo.getInput());
            // find rather than matches, so a pattern may match anywhere in the input. Only the
            // first pattern that finds something is applied, and later patterns are not tried.
            if (matcher.find()) {
                ret = addTime(dateInfo, calendar, matcher);
                // Set after addTime, whatever addTime returned.
                dateInfo._isProcessed = true;
                break;
            }
        }

        return ret;
    }
}
