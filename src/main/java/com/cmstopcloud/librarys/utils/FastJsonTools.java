package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

/**
 * Turns JSON text into beans and beans into JSON text with fastjson.
 */
public class FastJsonTools {

    /**
     * Parses the JSON text into a bean of the class; null for null or empty text. Malformed text
     * throws fastjson's JSONException.
     */
    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * The object as JSON text.
     */
    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
