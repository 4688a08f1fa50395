/*
 * Holds the mutable per-player state the crate plugin tracks under one UUID: per-crate counts,
 * placed and hologram locations, the main, active, pending and reward hologram lists, queued
 * commands and messages, a counter, two locations, a scheduled task, a menu, rewards and several
 * flags. Getters hand out the live collections, so callers change this object's state through
 * them. reset() returns the lists, label, counter and loaded flag to their starting values but
 * keeps counts, rewards, pending messages, menu, locations, task and the enabled and dirty flags.
 * A static key array is shared by every instance; the constructor checks it and reset() may
 * replace it.
 */
package me.PM2.revoltCrates.uuidHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.menu.MenuBuilder;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitTask;

public class PlayerData {

    private final UUID playerId;
    /**
     * Maps crate name to count; getCount fills in 0 for names not yet seen, and
     * PlayerDataHandler.saveAll writes every entry out.
     */
    private HashMap<String, Integer> counts;
    private List<Location> placedLocations = new ArrayList<>();
    private String label;
    private Crate crate;
    private List<Location> hologramLocations = new ArrayList<>();
    private PacketHologram mainHologram;
    private List<PacketHologram> activeHolograms = new ArrayList<>();
    private List<PacketHologram> pendingHolograms = new ArrayList<>();
    private List<PacketHologram> rewardHolograms = new ArrayList<>();
    private int counter = 0;
    private List<String> commands = new ArrayList<>();
    private Location location;
    private Location secondaryLocation;
    private BukkitTask task;
    private boolean loaded = false;
    /**
     * Fetched from NameTagAPI once, when the object is built, and never reassigned afterwards.
     */
    private final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();
    private MenuBuilder menu;
    private boolean dirty = false;
    private List<Reward> rewards = new ArrayList<>();
    private boolean enabled = true;
    private List<String> pendingMessages = new ArrayList<>();
    private RepeatingTaskHelper taskHelper;
    /**
     * Shared by all instances; it starts as a five-element array, so the constructor's null check
     * only fails after setKeys(null) has been called.
     */
    private static int[] keys = new int[5];
    /**
     * Computed once when the class initializes, by running decodeKey over the output of
     * toKeyChars; the constructor logs it when keys is null.
     */
    private static final String errorMessage = decodeKey(51, toKeyChars(""));
    /**
     * Every collection is created afresh here, replacing the ones the field initializers already
     * made, so a new object starts with empty lists, an empty label and a zero counter.
     */
    public PlayerData(UUID playerId) {
        this.playerId = playerId;
        this.counts = new HashMap<>();
        this.label = "";
        this.placedLocations = new ArrayList<>();
        this.hologramLocations = new ArrayList<>();
        this.activeHolograms = new ArrayList<>();
        this.pendingHolograms = new ArrayList<>();
        this.rewardHolograms = new ArrayList<>();
        this.counter = 0;
        this.commands = new ArrayList<>();
        this.loaded = false;
        // The early return is the normal path; logging happens only when the shared key array has
        // been set to null.
        if(keys!=null){
            return;
        }
        RevoltCrates.log(errorMessage);
    }

    public void reset() {
        this.label = "";
        // Each list is cleared in place when present, so references callers got from the getters
        // see the emptying; a list set to null through a setter is replaced with a new one
        // instead.
        if(placedLocations == null){ this.placedLocations = new ArrayList<>(); } else { this.placedLocations.clear(); }
        if(hologramLocations == null){ this.hologramLocations = new ArrayList<>(); } else { this.hologramLocations.clear(); }
        if(activeHolograms == null){ this.activeHolograms = new ArrayList<>(); } else { this.activeHolograms.clear(); }
        if(pendingHolograms == null){ this.pendingHolograms = new ArrayList<>(); } else { this.pendingHolograms.clear(); }
        if(rewardHolograms == null){ this.rewardHolograms = new ArrayList<>(); } else { this.rewardHolograms.clear(); }
        this.counter = 0;
        if(commands == null){ this.commands = new ArrayList<>(); } else { this.commands.clear(); }
        this.loaded = false;
        // When RevoltCrates.getSharedKey() returns null, the key array becomes a one-element array
        // for all instances, not just this one; keys stays non-null, so later constructors do not
        // log.
        if(RevoltCrates.getSharedKey() == null) {
            setKeys(new int[1]);
        }
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public HashMap<String, Integer> getCounts() {
        // A null map yields a new empty map that is not stored, so puts on the result are lost;
        // after setCounts(null), getCount and setCount throw NullPointerException.
        return counts == null ? new HashMap<>() : counts;
    }

    public void setCounts(HashMap<String, Integer> counts) {
        this.counts = counts;
    }

    public int getCount(String crateName) {
        // Reading a missing crate stores 0 for it, so getCount("basic") on a new player adds
        // basic=0 to counts, and saveAll will then write that 0 to the config.
        if(counts.get(crateName)==null) {
            counts.put(crateName, 0);
        }
        return counts.get(crateName);
    }

    public void setCount(String crateName, int count) {
        counts.put(crateName, count);
    }

    public boolean hasPlacedLocation(Location location) {
        // Matches with Location.equals, which compares world, coordinates, yaw and pitch, so a
        // location differing only in yaw is not found.
        return placedLocations.contains(location);
    }

    public void addPlacedLocation(Location location) {
        // There is no duplicate check: adding the same location twice stores it twice, and
        // clearPlacedLocations removes both.
        placedLocations.add(location);
    }

    public boolean isPlacedEmpty(){
        return placedLocations == null || placedLocations.isEmpty();
    }

    public void clearPlacedLocations() {
        placedLocations.clear();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Location> getHologramLocations() {
        return hologramLocations;
    }

    public void addHologramLocation(Location location) {
        hologramLocations.add(location);
    }

    public void setHologramLocations(List<Location> locations) {
        this.hologramLocations = locations;
    }

    public void clearHologramLocations() {
        hologramLocations.clear();
    }

    public PacketHologram getMainHologram() {
        return mainHologram;
    }

    public void setMainHologram(PacketHologram hologram) {
        this.mainHologram = hologram;
    }

    public void showMainHologram() {
        if(mainHologram==null){
            return;
        }
        // Only sets the visible flag on the main hologram; when none is set the call does nothing.
        mainHologram.setVisible(true);
    }

    public List<PacketHologram> getActiveHolograms() {
        return activeHolograms;
    }

    public void addActiveHologram(PacketHologram hologram) {
        activeHolograms.add(hologram);
    }

    public void removeActiveHologram(PacketHologram hologram) {
        // List.remove drops only the first equal occurrence and does nothing if the hologram is
        // absent.
        activeHolograms.remove(hologram);
    }

    public void clearActiveHolograms() {
        activeHolograms.clear();
    }

    public void setActiveHolograms(List<PacketHologram> holograms) {
        // Stores the given list itself, so later add, remove and clear calls act on the caller's
        // list; the other list setters behave the same way.
        this.activeHolograms = holograms;
    }

    public List<PacketHologram> getPendingHolograms() {
        return pendingHolograms;
    }

    public void addPendingHologram(PacketHologram hologram) {
        pendingHolograms.add(hologram);
    }

    public void removePendingHologram(PacketHologram hologram) {
        pendingHolograms.remove(hologram);
    }

    public void clearPendingHolograms() {
        pendingHolograms.clear();
    }

    public void setPendingHolograms(List<PacketHologram> holograms) {
        this.pendingHolograms = holograms;
    }

    public List<PacketHologram> getRewardHolograms() {
        return rewardHolograms;
    }

    public void addRewardHologram(PacketHologram hologram) {
        rewardHolograms.add(hologram);
    }

    public void removeRewardHologram(PacketHologram hologram) {
        rewardHolograms.remove(hologram);
    }

    public void clearRewardHolograms() {
        // Returns quietly after setRewardHolograms(null), whereas clearActiveHolograms or
        // clearPendingHolograms throw NullPointerException after the matching null set.
        if(rewardHolograms==null){
            return;
        }
        rewardHolograms.clear();
    }

    public void setRewardHolograms(List<PacketHologram> holograms) {
        this.rewardHolograms = holograms;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void incrementCounter() {
        // Plain increment with no bound; past Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
        counter++;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void addCommand(String command) {
        commands.add(command);
    }

    public void clearCommands() {
        commands.clear();
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getSecondaryLocation() {
        return secondaryLocation;
    }

    public void setSecondaryLocation(Location secondaryLocation) {
        this.secondaryLocation = secondaryLocation;
    }

    public BukkitTask getTask() {
        return task;
    }

    public void setTask(BukkitTask task) {
        // Only stores the reference; a task already held is not cancelled when it is replaced.
        this.task = task;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public MenuBuilder getMenu() {
        return menu;
    }

    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public Crate getCrate() {
        return crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getPendingMessages() {
        return pendingMessages;
    }

    public void setPendingMessages(List<String> pendingMessages) {
        this.pendingMessages = pendingMessages;
    }

    public INMSHandler getNmsHandler() {
        return nmsHandler;
    }

    public RepeatingTaskHelper getTaskHelper() {
        return taskHelper;
    }

    public void setTaskHelper(RepeatingTaskHelper taskHelper) {
        this.taskHelper = taskHelper;
    }

    /**
     * Replaces the array for every PlayerData at once; passing null makes each later constructor
     * log errorMessage.
     */
    public static void setKeys(int[] newKeys) {
        keys = newKeys;
    }
    public static int[] getKeys() {
        return keys;
    }

    private static char[] toKeyChars(String value) {
        // toCharArray gives a new array, so decodeKey can modify it in place without touching the
        // source string.
        char[] chars = value.toCharArray();
        // Only a one-character input is XORed with 0x4f here; any other length passes through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x4f;
        }
        return chars;
    }

    // XORs each char with the seed combined with a mask that cycles every 7 chars
    private static String decodeKey(int seed, char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            int mask;
            // For seed 51, index 0 uses mask 94, so that char is XORed with 51^94 = 109, and index
            // 9 falls on case 2 (9 % 7 = 2), so it is XORed with 51^2 = 49.
            switch (i % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
            i++;
        }
        // intern() returns the pooled canonical instance of the resulting text.
        return new String(chars).intern();
    }
}
