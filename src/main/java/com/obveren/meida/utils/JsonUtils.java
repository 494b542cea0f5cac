package com.obveren.meida.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Json解析: thin helpers over org.json. Map values are the raw org.json values (String, Integer,
 * Long, Double, Boolean, JSONObject, JSONArray, JSONObject.NULL); nested objects and arrays are
 * not converted.
 */
public class JsonUtils {

    /**
     * The text of key in the JSON object json; a nested object or array comes back as its JSON
     * text. "" when the key is missing or json is not an object.
     */
    public static String getJsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * json with every JSON null value written as the text "-"; the letters null inside string
     * values are left as they are.
     */
    public static String nullValuesAsDash(String json) {
        return json.replaceAll("(?<=[:,\\[])\\s*null(?=\\s*[,}\\]])", "\"-\"");
    }

    /**
     * null when json is not an object.
     */
    public static JSONObject getJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The keys and raw values of a JSON object; null when json is not an object.
     */
    public static Map<String, Object> getMapForJson(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A JSON array of objects as a list of maps. Empty when json is not an array; parsing stops
     * at the first element that is not an object.
     */
    public static List<Map<String, Object>> getListForJson(String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
