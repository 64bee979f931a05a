/*
 * Checks by reflection that every public static field of BroadcastActions holds a distinct string,
 * and that a value starts with BuildConfig.PACKAGE_NAME exactly when its name is neither in FIXED
 * nor prefixed WUFUN_ or JOIN_.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.BuildConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BroadcastActionsTest {
    /** The actions whose value has a fixed prefix of its own instead of PACKAGE_NAME. */
    static final List<String> FIXED = Arrays.asList("DOWNLOAD_DELAY_DOWN", "DOWNLOAD_PERMISS_GET",
            "PAPA_SHOW_UPDATE_DIALOG", "CLOUD_DOWN", "CLOUD_GAME_MAIN_DOWN");

    @Test
    public void valuesAreDistinctAndFollowThePackageName() throws Exception {
        Map<String, String> seen = new HashMap<>();
        for (Field f : BroadcastActions.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            String name = f.getName(), value = (String) f.get(null);
            // put returns the name already stored for this value, so any second field with the
            // same value fails and names both fields.
            assertEquals(name + " repeats " + seen.get(value), null, seen.put(value, name));
            boolean fixed = FIXED.contains(name) || name.startsWith("WUFUN_") || name.startsWith("JOIN_");
            // The != acts as exclusive or: an unfixed name needs the package prefix, and a fixed
            // one must lack it.
            assertTrue(name, fixed != value.startsWith(BuildConfig.PACKAGE_NAME));
        }
    }
}
