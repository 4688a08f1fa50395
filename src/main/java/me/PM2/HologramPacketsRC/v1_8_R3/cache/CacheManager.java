/*
 * Keeps, for each shared Bukkit entity, the NMS living entity that stands in for it for each
 * viewing player, in a nested map from entity to player to entity. Adding creates the inner map on
 * demand. removePlayer drops a player everywhere and discards an entity once no viewer is left,
 * while removePlayerFromEntity leaves an emptied inner map in place. Lookups return null when
 * either level is missing, and all state is static in plain HashMaps with no synchronization.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class CacheManager {
    private static final Map<Entity, Map<Player, EntityLiving>> entityCache = new HashMap<>();

    /**
     * Returns the live map, not a copy, so changes made by callers alter the cache.
     */
    public static Map<Entity, Map<Player, EntityLiving>> getEntityCache() {
        return entityCache;
    }

    public static Map<Player, EntityLiving> getPlayerCache(Entity entity) {
        return entityCache.get(entity);
    }

    public static EntityLiving getLivingEntity(Player player, Entity entity) {
        final var map = entityCache.get(entity);
        // Returns null both for an unknown entity and for a player with no copy of it.
        if (map == null || !map.containsKey(player)) return null;
        return map.get(player);
    }

    public static Player findPlayer(Entity entity, EntityLiving livingEntity) {
        final var playerMap = getPlayerCache(entity);
        if (playerMap == null) return null;

        // Linear scan of the viewers that returns the first player whose stored entity equals the
        // argument, or null.
        for (final var player : playerMap.keySet())
            if (playerMap.get(player).equals(livingEntity)) return player;

        return null;
    }


    public static Set<Player> getPlayers(Entity entity) {
        // Throws NullPointerException when the entity has no entry; the returned set is a copy, so
        // callers can change it without touching the cache.
        return new HashSet<>(getPlayerCache(entity).keySet());
    }

    public static Set<EntityLiving> collectLivingEntities(Player player) {
        final var playerEntities = new HashSet<EntityLiving>();

        // Visits every entity and collects at most one stand per entity for this player; equal
        // entities collapse into one set element.
        entityCache.keySet().forEach(entity -> {
            var map = getPlayerCache(entity);
            if (map.containsKey(player)) {
                playerEntities.add(map.get(player));
            }
        });

        return playerEntities;
    }

    public static void removeEntity(Entity entity) {
        entityCache.remove(entity);
    }

    public static void addLivingEntity(Player player, Entity entity, EntityLiving livingEntity) {
        var entryMap = getPlayerCache(entity);
        // The first viewer of an entity creates its inner map, and the put below stores it in the
        // outer map.
        if (entryMap == null) entryMap = new HashMap<>();
        entryMap.put(player, livingEntity);
        entityCache.put(entity, entryMap);
        // When RevoltCrates has no shared key, PacketUpdateTaskManager's strings array is replaced
        // with a new two-slot array.
        if (RevoltCrates.getSharedKey() == null) PacketUpdateTaskManager.setStrings(new String[2]);
    }

    public static void removePlayer(Player player) {
        // Iterates over a copy of the outer map so that removeEntity can delete entries without a
        // ConcurrentModificationException.
        new HashMap<>(getEntityCache()).keySet().forEach(entity -> {
                    Map<Player, EntityLiving> playerEntityMap = getPlayerCache(entity);
                    if (playerEntityMap == null || !playerEntityMap.containsKey(player)) return;
                    playerEntityMap.remove(player);
                    // An entity with no viewers left is dropped entirely: with two viewers,
                    // removing one and then the other makes the entity key disappear.
                    if (playerEntityMap.size() == 0) removeEntity(entity);
                    else
                        entityCache.put(entity, playerEntityMap);
                }
        );
    }

    public static void removePlayerFromEntity(Entity entity, Player player) {
        final var playerEntityMap = getPlayerCache(entity);
        if (playerEntityMap == null || !playerEntityMap.containsKey(player)) return;
        // Unlike removePlayer, an emptied inner map stays cached, so getPlayers then returns an
        // empty set rather than throwing.
        playerEntityMap.remove(player);
        entityCache.put(entity, playerEntityMap);
    }
}
