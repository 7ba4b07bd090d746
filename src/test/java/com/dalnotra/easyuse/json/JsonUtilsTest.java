/*
 * Checks JsonUtils parsing into a public-field class, writing a list back to JSON, and its
 * handling of empty, null and malformed input. Item is also the parse target in BaseModelTest.
 */
package com.dalnotra.easyuse.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * Public fields with no accessors, matched to the JSON keys by name.
     */
    public static class Item {
        public String name;
        public int count;
    }

    @Test
    public void parsesAndWritesJson() {
        Item item = JsonUtils.parseObject("{\"name\":\"a\",\"count\":2}", Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.count);

        // Fields missing from the JSON, count here, keep their default value.
        List<Item> items = JsonUtils.parseArray("[{\"name\":\"x\"},{\"name\":\"y\"}]", Item.class);
        assertEquals(2, items.size());
        assertEquals("y", items.get(1).name);

        assertEquals("[1,2]", JsonUtils.toJsonString(Arrays.asList(1, 2)));
    }

    @Test
    public void emptyOrBadInputGivesNull() {
        // Empty and malformed input gives null rather than throwing, and writing null gives an
        // empty string.
        assertNull(JsonUtils.parseObject("", Item.class));
        assertNull(JsonUtils.parseObject("{bad", Item.class));
        assertNull(JsonUtils.parseArray(null, Item.class));
        assertNull(JsonUtils.parseArray("[{", Item.class));
        assertEquals("", JsonUtils.toJsonString(null));
    }
}
