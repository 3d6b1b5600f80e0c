/*
 * Checks the app's key-value store helpers on the test application's context: one put and get per
 * value type, the default for a missing key, contains, getAll, remove and clear.
 */
package demo.AppWsSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import demo.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataStorageUtilsTest extends AppTest {

    @Test
    public void storesEachTypeRemovesAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        DataStorageUtils.put(context, "s", "a");
        DataStorageUtils.put(context, "i", 1);
        DataStorageUtils.put(context, "b", true);
        DataStorageUtils.put(context, "f", 1.5f);
        DataStorageUtils.put(context, "l", 2L);
        DataStorageUtils.put(context, "d", 2.5);
        assertEquals("a", DataStorageUtils.get(context, "s", ""));
        assertEquals(1, DataStorageUtils.get(context, "i", 0));
        assertEquals(true, DataStorageUtils.get(context, "b", false));
        assertEquals(1.5f, DataStorageUtils.get(context, "f", 0f));
        assertEquals(2L, DataStorageUtils.get(context, "l", 0L));
        // A double comes back as its text "2.5" when read with a String default.
        assertEquals("2.5", DataStorageUtils.get(context, "d", ""));
        assertEquals("x", DataStorageUtils.get(context, "missing", "x"));
        assertTrue(DataStorageUtils.contains(context, "s"));
        // Six keys were put, one per type.
        assertEquals(6, DataStorageUtils.getAll(context).size());

        DataStorageUtils.remove(context, "s");
        assertFalse(DataStorageUtils.contains(context, "s"));
        // Clear leaves the store empty, so getAll gives an empty map.
        DataStorageUtils.clear(context);
        assertTrue(DataStorageUtils.getAll(context).isEmpty());
    }
}
