/*
 * Pins down JsonUtils on good and bad input. getJsonString gives a key's value as text, with
 * arrays and objects as their JSON, and an empty string for a missing key or unparsable input;
 * getJsonObject gives null for unparsable input. getMapForJson keeps org.json types, and
 * getListForJson gives an empty list for empty, "[]" or invalid text.
 */
package com.obveren.meida.utils;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void stringsAreTextAndMissingKeysEmpty() {
        String json = "{\"list\":[1],\"page\":{\"pn\":\"1\"},\"count\":3}";
        assertEquals("[1]", JsonUtils.getJsonString(json, "list"));
        assertEquals("1", JsonUtils.getJsonObject(JsonUtils.getJsonString(json, "page")).optString("pn"));
        // A number comes back as its text: 3 gives "3".
        assertEquals("3", JsonUtils.getJsonString(json, "count"));
        assertEquals("", JsonUtils.getJsonString(json, "banner"));
        assertEquals("", JsonUtils.getJsonString("not json", "list"));
        assertNull(JsonUtils.getJsonObject("not json"));
    }

    @Test
    public void mapsHoldRawJsonValues() {
        Map<String, Object> map = JsonUtils.getMapForJson("{\"tags\":[\"a\"],\"user\":{\"id\":\"1\"},\"n\":2,\"s\":\"2\"}");
        assertTrue(map.get("tags") instanceof JSONArray);
        assertTrue(map.get("user") instanceof JSONObject);
        // The number stays an Integer 2, unlike key s, which holds the text "2".
        assertEquals(2, map.get("n"));
        assertEquals("2", map.get("s"));
    }

    @Test
    public void listsAreEmptyForEmptyOrBadInput() {
        assertEquals(2, JsonUtils.getListForJson("[{\"id\":\"1\"},{\"id\":\"2\"}]").size());
        assertTrue(JsonUtils.getListForJson("").isEmpty());
        assertTrue(JsonUtils.getListForJson("[]").isEmpty());
        assertTrue(JsonUtils.getListForJson("-").isEmpty());
    }
}
