package me.PM2.HologramPacketsRC.Main.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPacketsRC.Main.runnable.PacketUpdateTask;

import org.bukkit.entity.LivingEntity;

public class PacketUpdateTaskManager {
    private static final Map<Integer, PacketUpdateTask> taskMap = new HashMap<>();

    public static void register(Integer entityId, PacketUpdateTask task) {
        taskMap.put(entityId, task);
    }

    public static PacketUpdateTask getTask(LivingEntity hologram) {
        return taskMap.get(hologram.getEntityId());
    }

    public static void unregister(LivingEntity hologram) {
        taskMap.remove(hologram.getEntityId());
    }

    public static PacketUpdateTask getTaskById(int id) {
        return taskMap.get(id);
    }
}
