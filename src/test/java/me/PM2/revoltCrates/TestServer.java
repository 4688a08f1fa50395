package me.PM2.revoltCrates;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.CrateHandler;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.listeners.CrateHitListener;
import me.PM2.revoltCrates.listeners.MysteryAnimationInteractListener;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.menu.InventoryClick;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerDataHandler;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * One stand-in server per test JVM, with the plug-in loaded from a jar and enabled as the server does it.
 * onEnable stops at its first hidden string (getConfig().getInt(strings[26]), a null path); load() then does what
 * onEnable would have done after that point, with plain file names of the tests' own for the four files whose
 * names are hidden. The async tick/save timers are not started, so the tests run the scheduler by hand.
 */
public final class TestServer {

    public static final CraftServer SERVER;
    public static final RevoltCrates PLUGIN;
    public static final File DATA;

    static {
        try {
            Path classes = Path.of(RevoltCrates.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // The directory sits beside the classes directory and is wiped first, so each run
            // starts from empty folders.
            Path root = classes.resolveSibling("test-server");
            if (Files.exists(root)) {
                try (Stream<Path> old = Files.walk(root)) {
                    // Reverse order deletes files before the directories that hold them.
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Path plugins = Files.createDirectories(root.resolve("plugins"));
            // the plug-in jar (target/classes holds plugin.yml); the stand-in loader delegates to its parent first,
            // so the classes come from the test class path and the tests see the plug-in's own static state
            try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("RevoltCrates.jar"))); Stream<Path> files = Files.walk(classes)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Jar entry names need '/' on every platform.
                    jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, jar);
                }
            }
            SERVER = new CraftServer();
            SERVER.loadPlugins(plugins.toFile());
            // Plugins are loaded, then enabled, in the same order as at server start.
            SERVER.enablePlugins();
            // Looked up by the name in plugin.yml.
            PLUGIN = (RevoltCrates) SERVER.getPluginManager().getPlugin("RevoltCrates");
            DATA = PLUGIN.getDataFolder();
            // Written after enabling and before load(), so load() reads these files. vote allows 2
            // openings and has three rewards, while daily has one.
            write("crates/vote.yml", "vote:\n  max-openings: 2\n  rewards: [diamond, dirt, vip]\n  key: {material: TRIPWIRE_HOOK, name: Vote key}\n");
            write("crates/daily.yml", "daily:\n  rewards: [gold]\n");
            // dirt has chance 0 and vip needs crates.vip, both of which CrateTest relies on. gold
            // has no chance and runs one command.
            write("rewards.yml", "diamond:\n  item: {material: DIAMOND, amount: 2}\n  chance: 10\n"
                    + "dirt:\n  item: {material: DIRT}\n  chance: 0\n"
                    + "vip:\n  item: {material: EMERALD}\n  chance: 5\n  permissions: [crates.vip]\n"
                    + "gold:\n  item: {material: GOLD_INGOT, amount: 3}\n  commands: ['give {player} gold_ingot 1']\n");
            // A single placement of vote in world at 10, 64, -3.
            write("crates.yml", "locations: ['vote;world;10.0;64.0;-3.0;north']\n");
            load();
            Utils utils = get("utils");
            CrateUtils crateUtils = get("crateUtils");
            // These listeners keep the Utils and CrateUtils of this first load(). A later load()
            // swaps the plugin's fields but does not touch the listeners.
            SERVER.getPluginManager().registerEvents(new CrateHitListener(PLUGIN, utils, crateUtils), PLUGIN);
            SERVER.getPluginManager().registerEvents(new MysteryAnimationInteractListener(PLUGIN, utils, crateUtils, NameTagAPI.getNmsHandler()), PLUGIN);
            // CrateOpenListener is left out: its constructor reads config keys that are hidden (contains(null) throws)
            SERVER.getPluginManager().registerEvents(new InventoryClick(PLUGIN, utils), PLUGIN);
        } catch (Exception e) {
            // Any failure makes the class unusable, so every test that touches it fails as well.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestServer() {
    }

    /** Starts the server once per JVM (class initialisation does it). */
    public static RevoltCrates start() {
        // Referencing the class runs its static block, and it runs only once.
        return PLUGIN;
    }

    /** The rest of onEnable, from fresh handlers and the files in the data folder: a restart of the plug-in's data. */
    public static void load() throws ReflectiveOperationException {
        set(null, "crateHandler", new CrateHandler());
        set(null, "playerDataHandler", new PlayerDataHandler());
        set(null, "locationHandler", new LocationHandler());
        PLUGIN.setRewardsConfig(new SimpleConfig("rewards.yml"));
        PLUGIN.setPlayersConfig(new SimpleConfig("players.yml"));
        PLUGIN.setHoloConfig(new SimpleConfig("holograms.yml"));
        set(PLUGIN, "cratesConfig", new SimpleConfig("crates.yml"));
        Utils utils = new Utils(PLUGIN);
        CrateUtils crateUtils = new CrateUtils(PLUGIN, utils);
        CRewards rewardsGui = new CRewards(PLUGIN, utils);
        set(PLUGIN, "utils", utils);
        set(PLUGIN, "crateUtils", crateUtils);
        set(PLUGIN, "rewardsGui", rewardsGui);
        // Cleared so that a second load() does not list the crate names twice.
        PLUGIN.getCrateNames().clear();
        // Messages and hologram lines are read before rewards and crates are loaded.
        utils.load();
        rewardsGui.loadRewards();
        crateUtils.loadCrates();
        // Must follow loadCrates, because it reads the lines of the crates that are loaded.
        utils.postLoad();
        crateUtils.initCrates();
    }

    /** A private field of the plug-in: "utils" or "crateUtils". */
    @SuppressWarnings("unchecked")
    public static <T> T get(String name) throws ReflectiveOperationException {
        // Only fields declared on RevoltCrates are found, and any other name throws
        // NoSuchFieldException. A wrong T fails with ClassCastException at the caller.
        Field field = RevoltCrates.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(PLUGIN);
    }

    /** Runs the main thread's scheduler for the given number of ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        // A null target sets a static field.
        Field field = RevoltCrates.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void write(String path, String yaml) throws IOException {
        Path file = DATA.toPath().resolve(path);
        // Creates the crates directory for the crate files.
        Files.createDirectories(file.getParent());
        Files.writeString(file, yaml);
    }
}
