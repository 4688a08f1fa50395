package me.PM2.revoltCrates.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Utils {

    // messages and hologram lines live in a file of their own in the data folder:
    //   messages:  <key>: <text>
    //   holograms: <key>: [lines]           (createHolograms by key)
    //   crates:    <crate name>: [lines]    (the roulette lines of a crate, read once the crates are loaded)
    private static final String FILE_NAME = "messages.yml";
    /**
     * Each hologram line sits this many blocks below the one before it.
     */
    private static final double LINE_SPACING = 0.25;
    /**
     * Distance in blocks from the crate centre to each box on the ring.
     */
    private static final double DISPLAY_RADIUS = 2.0;

    // null is normal
    private static int[] flags;
    private static int[] state = new int[5];

    private final RevoltCrates plugin;
    private final boolean legacy;
    private YamlConfiguration file;
    private final HashMap<String, String> messages = new HashMap<>();
    private final HashMap<String, List<String>> hologramLines = new HashMap<>();
    private final HashMap<String, List<String>> crateLines = new HashMap<>();

    public Utils(RevoltCrates plugin) {
        this.plugin = plugin;
        // the server version is the last part of the craftbukkit package, e.g. v1_16_R3
        String packageName = plugin.getServer().getClass().getPackage().getName();
        // Takes the part after the last dot, for example "v1_16_R3" from the craftbukkit package.
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        // "v1_16_R3" splits into v1, 16 and R3, and 16 is not below 13, so it is not legacy;
        // "v1_12_R1" gives 12, which is legacy.
        this.legacy = Integer.parseInt(version.split("_")[1]) < 13;
    }

    public void load() {
        // A missing file loads as an empty configuration, so both sections are null and both maps
        // stay empty.
        this.file = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), FILE_NAME));
        // Cleared first so that a reload drops keys that were removed from the file.
        messages.clear();
        ConfigurationSection section = file.getConfigurationSection("messages");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                messages.put(key, section.getString(key));
            }
        }
        hologramLines.clear();
        section = file.getConfigurationSection("holograms");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                hologramLines.put(key, section.getStringList(key));
            }
        }
    }

    // runs once the crates are loaded: picks up the lines of each loaded crate
    public void postLoad() {
        // Needs the file read by load() first. A crate without a list under crates.<name> gets no
        // entry, so it shows no roulette lines.
        crateLines.clear();
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            if (file.isList("crates." + crate.getName())) {
                crateLines.put(crate.getName(), file.getStringList("crates." + crate.getName()));
            }
        }
    }

    // servers before 1.13
    public boolean isLegacy() {
        return legacy;
    }

    // an empty message is not sent
    public static void sendMessage(Player player, String message) {
        // Covers a missing key too, since getMessage returns "" for one.
        if (message == null || message.isEmpty()) {
            return;
        }
        player.sendMessage(RevoltCrates.colorize(message));
    }

    public String formatMessage(String key) {
        return color(getMessage(key));
    }

    public HashMap<String, String> getMessages() {
        return messages;
    }

    public String getMessage(String key) {
        return messages.getOrDefault(key, "");
    }

    public String color(String text) {
        return RevoltCrates.colorize(text);
    }

    public List<String> formatList(List<String> lines) {
        return RevoltCrates.colorizeAll(lines);
    }

    // slots of the rows needed for amount entries, when each row leaves borderColumns slots free
    public int rowSlots(int borderColumns, int amount) {
        // borderColumns must be below 9, or the next line divides by zero.
        int perRow = 9 - borderColumns;
        // Rounds up to whole rows. With 2 border columns and 15 entries, 7 fit per row, which
        // needs 3 rows, so 27 slots. Zero entries give 0.
        return (amount + perRow - 1) / perRow * 9;
    }

    // the lines stored under key, below an optional title line
    public List<PacketHologram> createHolograms(Location location, Player player, String key, Crate crate, String title, INMSHandler nmsHandler) {
        List<String> lines = new ArrayList<>();
        if (title != null) {
            lines.add(title);
        }
        // An unknown key adds no lines, leaving only the title if one was given.
        for (String line : hologramLines.getOrDefault(key, new ArrayList<>())) {
            lines.add(line.replace("{player}", player.getName()).replace("{crate}", crate.getName()));
        }
        return createLines(location, player, lines, nmsHandler);
    }

    // the roulette lines of the crate
    public List<PacketHologram> createHolograms(Location location, Player player, String crateName, String rouletteType, INMSHandler nmsHandler) {
        List<String> lines = new ArrayList<>();
        for (String line : crateLines.getOrDefault(crateName, new ArrayList<>())) {
            lines.add(line.replace("{player}", player.getName()).replace("{crate}", crateName));
        }
        return createLines(location, player, lines, nmsHandler);
    }

    // one line under the other, shown to the player at once; dirty, so a running animation spawns them for its viewers too
    private List<PacketHologram> createLines(Location location, Player player, List<String> lines, INMSHandler nmsHandler) {
        List<PacketHologram> holograms = new ArrayList<>();
        // Cloned so that moving down line by line never shifts the caller's location.
        Location lineLocation = location.clone();
        for (String line : lines) {
            // Each hologram gets its own copy, because lineLocation keeps moving after this.
            PacketHologram hologram = new PacketHologram(color(line), lineLocation.clone(), lineLocation.getY(), nmsHandler);
            hologram.setDirty(true);
            hologram.showTo(player, true);
            holograms.add(hologram);
            // Three lines from y 64 end up at 64, 63.75 and 63.5.
            lineLocation.subtract(0, LINE_SPACING, 0);
        }
        return holograms;
    }

    // count boxes on a ring around the crate, turned with the yaw the caller gave the location
    public List<Location> getDisplayLocations(Location location, int count, String direction) {
        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The half step keeps boxes off the yaw line itself. With 4 boxes and yaw 0 they sit
            // at 45, 135, 225 and 315 degrees. A count of 0 gives an empty list.
            double angle = Math.toRadians(location.getYaw() + 360.0 * (i + 0.5) / count);
            locations.add(location.clone().add(Math.cos(angle) * DISPLAY_RADIUS, 0, Math.sin(angle) * DISPLAY_RADIUS));
        }
        return locations;
    }

    // the point tick/steps of the way from one location to the other
    public Location interpolate(Location from, Location to, double steps, int tick) {
        // Tick 0 gives from and tick == steps gives to, while larger ticks run past to. steps must
        // not be 0.
        double part = tick / steps;
        return from.clone().add((to.getX() - from.getX()) * part, (to.getY() - from.getY()) * part, (to.getZ() - from.getZ()) * part);
    }

    // a step every tick in the first third of the duration, every second and then every third tick after that
    public boolean shouldSkipTick(int durationTicks, int counter) {
        // 3 * counter is divided as a whole. With a duration of 60, counters 0-19 give an interval
        // of 1, 20-39 give 2, and 40 and up give 3. A duration of 0 always gives 3 for counters of
        // 0 or more, with no division.
        int interval = counter >= durationTicks ? 3 : 1 + 3 * counter / durationTicks;
        // Only ticks that are a multiple of the interval take a step.
        return counter % interval != 0;
    }

    // chunk unloads can be cancelled only on servers whose ChunkUnloadEvent is Cancellable
    public boolean canCancelUnload() {
        // Checked against the event class the running server provides.
        return Cancellable.class.isAssignableFrom(ChunkUnloadEvent.class);
    }

    public void giveItem(Player player, ItemStack item) {
        PlayerInventory inventory = player.getInventory();
        // -1 means there is no empty slot, and then the whole stack drops at the player's feet.
        if (inventory.firstEmpty() == -1) {
            player.getWorld().dropItem(player.getLocation(), item);
        } else {
            inventory.addItem(item);
        }
    }

    public String stripColor(String text) {
        return ChatColor.stripColor(text);
    }

    public static int[] getFlags() {
        return flags;
    }

    public static int[] getState() {
        return state;
    }

    public static void setState(int[] state) {
        Utils.state = state;
    }
}
