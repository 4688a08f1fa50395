/*
 * Maps each NMS living entity to its PacketUpdateTask in a static HashMap, where put replaces any
 * earlier task for the same entity. It also holds a replaceable strings array that CacheManager
 * writes and LineCacheManager reads.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPacketsRC.v1_8_R3.runnable.PacketUpdateTask;

import net.minecraft.server.v1_8_R3.EntityLiving;

public class PacketUpdateTaskManager {

    private static final Map<EntityLiving, PacketUpdateTask> taskMap = new HashMap<>();
    /**
     * Starts as a five-slot array of nulls, so getStrings returns non-null until setStrings is
     * given null.
     */
    private static String[] strings = new String[5];

    public static void addTask(EntityLiving livingEntity, PacketUpdateTask taskEntry) {
        taskMap.put(livingEntity, taskEntry);
    }

    public static PacketUpdateTask getTask(EntityLiving livingEntity) {
        return taskMap.get(livingEntity);
    }

    public static void removeTask(EntityLiving livingEntity) {
        taskMap.remove(livingEntity);
    }

    public static String[] getStrings() {
        // Returns the array itself, so writes into its slots are seen by every caller.
        return strings;
    }

    public static void setStrings(String[] strings) {
        PacketUpdateTaskManager.strings = strings;
    }
}
