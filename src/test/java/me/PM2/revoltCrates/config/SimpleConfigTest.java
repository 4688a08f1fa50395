/*
 * Checks three things: a saved value survives, load drops a value that was set after the save, and
 * a new SimpleConfig on the same file name reads the saved value.
 */
package me.PM2.revoltCrates.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import me.PM2.revoltCrates.TestServer;

import org.junit.jupiter.api.Test;

class SimpleConfigTest {

    @Test
    void aValueSurvivesSaveAndReload() {
        TestServer.start();
        SimpleConfig config = new SimpleConfig("simple.yml");
        config.set("crate.keys", 5);
        config.save();
        config.set("crate.unsaved", true);
        config.load();
        assertEquals(5, config.getInt("crate.keys", 0));
        assertFalse(config.contains("crate.unsaved"));
        assertEquals(5, new SimpleConfig("simple.yml").getInt("crate.keys", 0));
    }
}
