package com.obrofen.financeseller.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * JSON, text and date helpers.
 */
public class StringUtils {

    private static final Gson GSON = new Gson();
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** Parses json into clazz; null for empty or invalid json. */
    public static Object json2Obj(String json, Class<?> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses json into the token's type (lists come back as ArrayList); null for empty or invalid json. */
    public static Object json2Obj(String json, TypeToken<?> token) {
        try {
            return GSON.fromJson(json, token.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String obj2Json(Object obj) {
        return GSON.toJson(obj);
    }

    public static String listToJson(List<?> list) {
        return GSON.toJson(list);
    }

    /** true when the text holds a Chinese character. */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** Now, as the date picker writes it: yyyy-MM-dd HH:mm. */
    public static String getCurrTimeSpan() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** true when date a is not before date b; each is yyyy-MM-dd HH:mm or yyyy-MM-dd. */
    public static boolean compareDate(String a, String b) {
        Date first = parseDate(a);
        Date second = parseDate(b);
        if (first == null || second == null) {
            return false;
        }
        return !first.before(second);
    }

    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
