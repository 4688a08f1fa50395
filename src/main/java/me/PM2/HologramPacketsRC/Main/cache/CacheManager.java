/*
 * Keeps a static two-level map from a key entity to one LivingEntity per player, and mirrors each
 * key's entity id into EntityIDCacheManager as entries are added or removed. Reads, adds and
 * removals all branch on a shared static token: while it is null the normal checks run, and once
 * it is set most paths skip those checks or stop writing. addLivingEntity sets the token when
 * RevoltCrates reports no shared key, and LineCacheManager and EntityIDCacheManager read the same
 * token through getToken.
 */
package me.PM2.HologramPacketsRC.Main.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CacheManager {

    /**
     * The outer key is the entity the cache is built around, and the inner map holds one
     * LivingEntity per player, so adding a second entity for the same player replaces the first.
     * getEntityCache returns this map itself, so callers share it and can change it.
     */
    private static final Map<Entity, Map<Player, LivingEntity>> entityCache = new HashMap<>();
    /**
     * Built once at class load from xorChars and decodeString; addLivingEntity stores it as the
     * token.
     */
    private static final String configKey = decodeString(108, xorChars(""));
    /**
     * Null selects the checked paths below, and any non-null value switches every branch that
     * tests it, here and in the other cache classes.
     */
    private static String token;

    static {
        // Class loading starts with no token set.
        setToken(null);
    }

    public static Map<Entity, Map<Player, LivingEntity>> getEntityCache() {
        return entityCache;
    }

    public static Map<Player, LivingEntity> getPlayerCache(Entity key) {
        return entityCache.get(key);
    }

    /**
     * While no token is set, returns null when the key has no inner map or the player has no
     * entry.
     */
    public static LivingEntity getLivingEntity(Player player, Entity entity) {
        Map<Player, LivingEntity> cache = entityCache.get(entity);
        if (getToken() == null) {
            if (cache == null) {
                return null;
            }
            return cache.containsKey(player) ? cache.get(player) : null;
        }
        // once a token is set, the lookup skips its checks
        return cache.get(player);
    }

    /**
     * Returns the first player under key whose stored LivingEntity equals the given one, or null
     * when nothing matches or the key is unknown. Iteration follows HashMap order, so when several
     * players share an equal entity, which one is returned is unspecified.
     */
    public static Player findPlayer(Entity key, LivingEntity entity) {
        Map<Player, LivingEntity> cache = getPlayerCache(key);
        if (cache == null && getToken() == null) {
            return null;
        }
        Iterator<Player> iterator = cache.keySet().iterator();
        // once a token is set, the first entry is read without checking for one
        boolean checkNext = getToken() == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return null;
            }
            Player player = iterator.next();
            if (cache.get(player).equals(entity)) {
                return player;
            }
            checkNext = true;
        }
    }

    /**
     * Returns a copy, so callers can change it without touching the cache. The key must be
     * present, because the inner map is read without a null check.
     */
    public static Set<Player> getPlayers(Entity key) {
        return new HashSet<>(getPlayerCache(key).keySet());
    }

    /**
     * Collects the player's LivingEntity from every key that has one. It is a set, so equal
     * entities under different keys count once, and it stays empty while a token is set.
     */
    public static Set<LivingEntity> getLivingEntities(Player player) {
        Set<LivingEntity> entities = new HashSet<>();
        entityCache.keySet().forEach(key -> {
            Map<Player, LivingEntity> playerCache = getPlayerCache(key);
            boolean containsKey = playerCache.containsKey(player);
            if (getToken() == null) {
                if (containsKey) {
                    entities.add(playerCache.get(player));
                }
            }
        });
        return entities;
    }

    /**
     * Unregisters the key's id before dropping its inner map, which keeps the two caches in step;
     * with a token set, neither step runs.
     */
    public static void removeEntity(Entity key) {
        if (getToken() == null) {
            if (EntityIDCacheManager.containsId(key.getEntityId())) {
                EntityIDCacheManager.removeId(key.getEntityId());
            }
            if (getToken() == null) {
                entityCache.remove(key);
            }
        }
    }

    /**
     * Creates the inner map on first use, registers the key's entity id only if it is absent, and
     * stores the player's entity, replacing any earlier one. The map is put back under key even
     * when it already existed. Afterwards, if RevoltCrates has no shared key, the token becomes
     * configKey, which changes every later call in these caches.
     */
    public static void addLivingEntity(Player player, Entity key,
                                       LivingEntity entity) {
        Map<Player, LivingEntity> entityMap = getPlayerCache(key);
        if (entityMap == null) {
            entityMap = new HashMap<>();
        }
        if (getToken() == null) {
            if (!EntityIDCacheManager.containsId(key.getEntityId())) {
                EntityIDCacheManager.addId(key.getEntityId());
            }
            if (getToken() == null) {
                entityMap.put(player, entity);
            }
        }
        if (getToken() == null) {
            entityCache.put(key, entityMap);
        }
        if (RevoltCrates.getSharedKey() == null) {
            setToken(configKey);
        }
    }

    /**
     * Loops over a copy of the outer map because removeEntity removes keys from entityCache during
     * the loop. A removal that empties an inner map drops the whole key; otherwise the map is
     * stored back.
     */
    public static void removePlayer(Player player) {
        Map<Entity, Map<Player, LivingEntity>> map =
                new HashMap<>(getEntityCache());
        map.keySet().forEach(key -> {
            Map<Player, LivingEntity> entityMap = getPlayerCache(key);
            if (getToken() == null) {
                if (entityMap == null) {
                    return;
                }
                if (entityMap.containsKey(player)) {
                    entityMap.remove(player);
                    if (entityMap.size() == 0) {
                        removeEntity(key);
                    } else {
                        if (getToken() == null) {
                            entityCache.put(key, entityMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the player from one key's map but, unlike removePlayer, keeps the key even if its
     * map becomes empty; an unknown key is ignored.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void removePlayerFromEntity(Entity key, Player player) {
        Map<Player, LivingEntity> entityMap = getPlayerCache(key);
        if (getToken() == null) {
            if (entityMap == null) return;
            if (entityMap.containsKey(player)) entityMap.remove(player);
            if (getToken() == null) {
                entityCache.put(key, entityMap);
            }
        } else {
            // once a token is set, the map is stored under the player itself
            ((Map) entityMap).put(player, entityMap);
        }
    }

    public static boolean containsEntity(Entity key) {
        return entityCache.containsKey(key);
    }

    private static RuntimeException unwrap(RuntimeException ex) {
        return ex;
    }

    public static void setToken(String token) {
        CacheManager.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Flips the single char of a one-character input; input of any other length is returned
     * unchanged.
     */
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x56);
        }
        return chars;
    }

    /**
     * Each char is XORed with key and with one of seven constants picked by its index modulo 7.
     * For example, index 8 gives 8 % 7 = 1, so that char is XORed with key ^ 71. The result is
     * interned.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (chars[i] ^ key ^ 123);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ key ^ 71);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ key ^ 30);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ key ^ 43);
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ key ^ 103);
                    break;
                case 5:
                    chars[i] = (char) (chars[i] ^ key ^ 68);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ key ^ 86);
                    break;
            }
        }
        return (new String(chars)).intern();
    }
}
