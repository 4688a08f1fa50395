/*
 * Stores, for each shared Bukkit entity and each viewing player, an ordered list of NMS living
 * entities, one for each hologram line, in insertion order. addLine appends to the list and
 * creates the inner map and the list on demand. removeLine and removeLivingEntity take out one
 * line by position or by identity, and removePlayer clears a player from every entity, dropping
 * entities left with no viewers. The getters return the live cached lists, and a static key string
 * built at class load is handed to RevoltCrates from addLine under a condition on
 * PacketUpdateTaskManager's strings.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class LineCacheManager {
    private static final Map<Entity, Map<Player, List<EntityLiving>>> lineCache = new HashMap<>();
    /**
     * Computed once at class load by prepareChars and then decodeString, and interned.
     */
    private static final String sharedKey = decodeString(91, prepareChars(""));

    public static Map<Entity, Map<Player, List<EntityLiving>>> getLineCache() {
        return lineCache;
    }

    public static Map<Player, List<EntityLiving>> getPlayerLines(Entity entity) {
        return lineCache.get(entity);
    }

    public static List<EntityLiving> getLines(Entity entity, Player player) {
        final var map = lineCache.get(entity);
        if (map == null || !map.containsKey(player)) return null;
        return map.get(player);
    }

    public static Player findPlayerByLines(Entity  entity, List<EntityLiving> livingEntities) {
        final var playerMap = getPlayerLines(entity);
        if (playerMap == null) return null;

        for (final var player : playerMap.keySet())
            if (playerMap.get(player).equals(livingEntities)) return player;

        return null;
    }

    public static Set<Player> getPlayers(Entity entity) {
        // Throws NullPointerException for an entity with no entry; the returned set is a copy.
        return new HashSet<>(getPlayerLines(entity).keySet());
    }

    public static List<List<EntityLiving>> collectLines(Player player) {
        final var lines = new ArrayList<List<EntityLiving>>();
        // Each entity the player views adds its whole list as one element; the lists are not
        // merged or deduplicated.
        lineCache.keySet().forEach(entity -> {
            var map = getPlayerLines(entity);
            if (map.containsKey(player)) {
                lines.add(map.get(player));
            }
        });
        return lines;
    }

    public static void removeEntity(Entity entity) {
        lineCache.remove(entity);
    }

    public static void addLine(Player player, Entity entity, EntityLiving line) {
        var linesMap = getPlayerLines(entity);
        if (linesMap == null) linesMap = new HashMap<>();
        var lines = linesMap.get(player);
        // Lines are appended at the end, so the first line added sits at position 0.
        if (lines == null) lines = new ArrayList<>();
        lines.add(line);
        linesMap.put(player, lines);
        lineCache.put(entity, linesMap);
        // Sets the RevoltCrates shared key only while PacketUpdateTaskManager's strings array is
        // null.
        if (PacketUpdateTaskManager.getStrings() == null) RevoltCrates.setSharedKey(sharedKey);
    }

    public static void removePlayer(Player player) {
        // Iterates over a copy of the outer map so that removeEntity can delete entries during the
        // loop.
        new HashMap<>(getLineCache()).keySet().forEach(entity -> {
                    Map<Player, List<EntityLiving>> playerLineMap = getPlayerLines(entity);
                    if (playerLineMap == null || !playerLineMap.containsKey(player)) return;
                    playerLineMap.remove(player);
                    if (playerLineMap.size() == 0) removeEntity(entity);
                    else
                        lineCache.put(entity, playerLineMap);
                }
        );
    }

    public static void removeLine(Player player, Entity entity, int position) {
        Map<Player, List<EntityLiving>> playerLineMap = getPlayerLines(entity);
        if (playerLineMap == null || !playerLineMap.containsKey(player)) return;
        List<EntityLiving> lines = playerLineMap.get(player);
        // Positions at or past the end are ignored; a negative position reaches get and throws
        // IndexOutOfBoundsException.
        if (lines.size() <= position) return;
        // Removing by object deletes the first element equal to the one at position, which differs
        // from that element only if an equal entity appears earlier.
        lines.remove(lines.get(position));
        // The list was changed in place, so this put rewrites the same reference; an emptied list
        // and its inner map stay cached.
        playerLineMap.put(player, lines);
    }

    public static void removeLivingEntity(Player player, Entity entity, EntityLiving livingEntity) {
        final var lines = getLines(entity, player);
        if (lines == null || !lines.contains(livingEntity)) return;
        // indexOf finds the first occurrence, so only one copy of a duplicated line is removed.
        removeLine(player, entity, lines.indexOf(livingEntity));
    }

    // Converts the text to characters, flipping the first one when the text is a single character
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // XOR with 0x28 toggles two bits of the character, and applying it twice restores the
            // original.
            chars[0] ^= 0x28;
        }
        return chars;
    }

    // XORs every character with the seed and a key that repeats every seven characters
    private static String decodeString(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index, so index 0 and index 7 both use 61.
            switch (i % 7) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 68;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 17;
                    break;
                default:
                    key = 40;
                    break;
            }
            // Seed and key combine into one mask for each position, for example seed 91 at index 0
            // gives 91 ^ 61 = 102, and applying the same mask again restores the character.
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
