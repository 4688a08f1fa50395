package me.PM2.revoltCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class PluginStartTest {

    @Test
    void theServerLoadsTheJarAndEnablesThePlugin() {
        // Class initialisation has already loaded and enabled the plugin, so this only returns it.
        RevoltCrates plugin = TestServer.start();
        assertTrue(plugin.isEnabled());
        assertSame(plugin, RevoltCrates.getInstance());
        // The data folder is named after the plugin and sits next to the other plugins' folders.
        assertEquals(new File(plugin.getDataFolder().getParentFile(), "RevoltCrates"), plugin.getDataFolder());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile(), "saveDefaultConfig wrote config.yml");
    }

    /**
     * Every class compiled from src/main/java loads and initialises. Three fail further on because a hidden string is
     * empty, and stay so:
     * ColorUtils compiles its hidden patterns (Pattern.compile(null)); Hologram looks up server classes whose names are
     * hidden (Class.forName of "null..."), and Hologram$IChatBaseComponent goes through Hologram and a hidden class name.
     */
    @Test
    void everyClassLoadsExceptTheThreeWithHiddenNames() throws Exception {
        TestServer.start();
        // The directory of compiled main classes, which is also the root of the plugin jar.
        Path classes = Path.of(RevoltCrates.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        TreeMap<String, String> failed = new TreeMap<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // For example me/PM2/revoltCrates/utils/Utils.class becomes
                // me.PM2.revoltCrates.utils.Utils, and nested classes keep their $.
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                try {
                    // Passing true runs the static initialisers, which is where these classes
                    // fail.
                    Class.forName(name, true, RevoltCrates.class.getClassLoader());
                } catch (Throwable t) {
                    // Initialiser failures are Errors such as ExceptionInInitializerError, so
                    // catching Exception would miss them.
                    failed.put(name, t.toString());
                }
            }
        }
        // The TreeMap lists any unexpected failures sorted by name in the message.
        assertEquals(Set.of("me.PM2.revoltCrates.utils.ColorUtils", "me.PM2.revoltCrates.hologramHandler.Hologram",
                "me.PM2.revoltCrates.hologramHandler.Hologram$IChatBaseComponent"), failed.keySet(), failed.toString());
    }
}
