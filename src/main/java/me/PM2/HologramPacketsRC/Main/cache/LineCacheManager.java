/*
 * Caches, for each key entity and each player, an ordered list of LivingEntity lines, alongside
 * CacheManager's single-entity cache. When adding, it registers each key's entity id with
 * EntityIDCacheManager; when a player is removed, it drops the ids of that player's lines. Every
 * path branches on CacheManager's token: while the token is null the checks run, and once it is
 * set they are skipped. Once a token exists, addLine also writes configKey into RevoltCrates'
 * shared key, the reverse of CacheManager setting the token when that key is missing.
 */
package me.PM2.HologramPacketsRC.Main.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class LineCacheManager {

    /**
     * Lists keep insertion order, so a line's index is the order in which addLine appended it;
     * removeLineAt relies on that index.
     */
    private static final Map<Entity, Map<Player, List<LivingEntity>>> entityCache = new HashMap<>();
    /**
     * Built once at class load; addLine passes it to RevoltCrates.setSharedKey.
     */
    private static final String configKey = decodeString(66, xorChars(""));

    public static Map<Entity, Map<Player, List<LivingEntity>>> getEntityCache() {
        return entityCache;
    }

    public static Map<Player, List<LivingEntity>> getPlayerCache(Entity key) {
        return entityCache.get(key);
    }

    /**
     * Returns the cached list itself, not a copy, so changing it changes the cache. While no token
     * is set, returns null for an unknown key or player.
     */
    public static List<LivingEntity> getLines(Entity key, Player player) {
        Map<Player, List<LivingEntity>> cache = entityCache.get(key);
        if (CacheManager.getToken() == null) {
            if (cache == null) {
                return null;
            }
            return cache.containsKey(player) ? cache.get(player) : null;
        }
        // once a token is set, the lookup skips its checks
        return cache.get(player);
    }

    /**
     * Matches with List.equals, so any list holding equal elements in the same order counts, not
     * only the same list object. Returns the first such player in HashMap order, or null.
     */
    public static Player findPlayer(Entity key,
                                    List<LivingEntity> lines) {
        Map<Player, List<LivingEntity>> cache = getPlayerCache(key);
        if (cache == null && CacheManager.getToken() == null) {
            return null;
        }
        Iterator<Player> iterator = cache.keySet().iterator();
        // once a token is set, the first entry is read without checking for one
        boolean checkNext = CacheManager.getToken() == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return null;
            }
            Player player = iterator.next();
            if (cache.get(player).equals(lines)) {
                return player;
            }
            checkNext = true;
        }
    }

    public static Set<Player> getPlayers(Entity key) {
        return new HashSet<>(getPlayerCache(key).keySet());
    }

    /**
     * Adds one list for each key where the player has lines. Because the result is a List, equal
     * lists from different keys are all kept. It stays empty while a token is set.
     */
    public static List<List<LivingEntity>> getLinesFor(Player player) {
        List<List<LivingEntity>> lines = new ArrayList<>();
        entityCache.keySet().forEach(key -> {
            Map<Player, List<LivingEntity>> playerCache = getPlayerCache(key);
            boolean containsKey = playerCache.containsKey(player);
            if (CacheManager.getToken() == null) {
                if (containsKey) {
                    lines.add(playerCache.get(player));
                }
            }
        });
        return lines;
    }

    /**
     * Unregisters the key's id, then drops its player map, keeping EntityIDCacheManager in step;
     * with a token set, neither step runs.
     */
    public static void removeEntity(Entity key) {
        if (CacheManager.getToken() == null) {
            if (EntityIDCacheManager.containsId(key.getEntityId())) {
                EntityIDCacheManager.removeId(key.getEntityId());
            }
            if (CacheManager.getToken() == null) {
                entityCache.remove(key);
            }
        }
    }

    /**
     * Appends line to the player's list under key, creating the map and the list on first use, and
     * registers the key's entity id only if it is absent. It also prints the line's entity id to
     * standard output. The map and the list are put back unconditionally, so newly created ones
     * get stored. For example, two calls for the same player and key leave a list of two lines at
     * indexes 0 and 1.
     */
    public static void addLine(Player player, Entity key,
                               LivingEntity line) {
        List<LivingEntity> lines;
        Map<Player, List<LivingEntity>> entityMap = getPlayerCache(key);
        if (CacheManager.getToken() == null) {
            if (entityMap == null) {
                entityMap = new HashMap<>();
            }
        }
        lines = entityMap.get(player);
        if (CacheManager.getToken() == null) {
            if (lines == null) {
                lines = new ArrayList<>();
            }
            System.out.println(line.getEntityId());
            if (!EntityIDCacheManager.containsId(key.getEntityId())) {
                EntityIDCacheManager.addId(key.getEntityId());
            }
            lines.add(line);
        }
        entityMap.put(player, lines);
        entityCache.put(key, entityMap);
        if (CacheManager.getToken() != null) {
            RevoltCrates.setSharedKey(configKey);
        }
    }


    /**
     * Loops over a copy because removeEntity may remove keys from entityCache during the loop. For
     * each key that holds the player, it removes each line's entity id from EntityIDCacheManager,
     * then the player's entry. An emptied map drops the key; otherwise the map is stored back.
     */
    public static void removePlayer(Player player) {
        Map<Entity, Map<Player, List<LivingEntity>>> map =
                new HashMap<>(getEntityCache());
        map.keySet().forEach(key -> {
            Map<Player, List<LivingEntity>> entityMap = getPlayerCache(key);
            if (CacheManager.getToken() == null) {
                if (entityMap == null) {
                    return;
                }
                if (!entityMap.containsKey(player)) {
                    return;
                }
            }
            List<LivingEntity> lines = entityMap.get(player);
            lines.forEach(line -> {
                boolean contained = EntityIDCacheManager.containsId(line.getEntityId());
                if (CacheManager.getToken() == null) {
                    if (contained) {
                        EntityIDCacheManager.removeId(line.getEntityId());
                    }
                } else {
                    // once a token is set, the flag itself is passed on as the id
                    EntityIDCacheManager.removeId(contained ? 1 : 0);
                }
            });
            entityMap.remove(player);
            if (CacheManager.getToken() == null) {
                if (entityMap.size() == 0) {
                    removeEntity(key);
                } else {
                    if (CacheManager.getToken() == null) {
                        entityCache.put(key, entityMap);
                    }
                }
            }
        });
    }

    /**
     * Does nothing for an unknown key or player, or for an index at or past the list size. For
     * example, with lines [a, b], index 1 removes b and index 2 returns early.
     */
    public static void removeLineAt(Player player, Entity key, int index) {
        Map<Player, List<LivingEntity>> entityMap = getPlayerCache(key);
        List<LivingEntity> entries;
        LivingEntity remove;
        if (CacheManager.getToken() == null) {
            if (entityMap == null || !entityMap.containsKey(player)) {
                return;
            }
            entries = entityMap.get(player);
            if (entries.size() <= index) {
                return;
            }
            remove = entries.get(index);
        } else {
            entries = entityMap.get(player);
            // once a token is set, the list itself is taken as the entry
            remove = (LivingEntity) (Object) entries;
        }
        // Removes by object, that is, the first element equal to the one read at index.
        entries.remove(remove);
        // The list was changed in place, so this put stores the same list again.
        entityMap.put(player, entries);
    }

    /**
     * Finds the entry's position with indexOf, which gives the first equal element, and passes it
     * to removeLineAt. Does nothing if the key, the player or the entry is absent.
     */
    @SuppressWarnings("unchecked")
    public static void removeLivingEntity(Player player, Entity key, LivingEntity entry) {
        Map<Player, List<LivingEntity>> entityMap = entityCache.get(key);
        List<LivingEntity> entries;
        boolean contains;
        int index;
        if (CacheManager.getToken() == null) {
            if (entityMap == null || !entityMap.containsKey(player)) {
                return;
            }
            entries = entityMap.get(player);
        } else {
            // once a token is set, the map itself is taken as the list
            entries = (List<LivingEntity>) (Object) entityMap;
        }
        contains = entries.contains(entry);
        if (CacheManager.getToken() == null) {
            if (!contains) {
                return;
            }
            index = entries.indexOf(entry);
        } else {
            index = contains ? 1 : 0;
        }
        removeLineAt(player, key, index);
    }

    private static RuntimeException unwrap(RuntimeException ex) {
        return ex;
    }

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x6e);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (chars[i] ^ key ^ 47);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ key ^ 102);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ key ^ 107);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ key ^ 111);
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ key ^ 35);
                    break;
                case 5:
                    chars[i] = (char) (chars[i] ^ key ^ 64);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ key ^ 110);
                    break;
            }
        }
        return (new String(chars)).intern();
    }
}
