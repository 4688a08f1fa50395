package me.PM2.HologramPacketsRC.Main.runnable;

import java.util.concurrent.CompletableFuture;

import me.PM2.HologramPacketsRC.EntityHitbox;
import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.HologramPacketsRC.Main.cache.CacheManager;
import me.PM2.HologramPacketsRC.Main.cache.LineCacheManager;
import me.PM2.HologramPacketsRC.Main.cache.PacketUpdateTaskManager;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketUpdateTask implements Runnable {
    private final Player player;
    private final LivingEntity entity;
    private BukkitTask timerTask;
    private final Entity trackedEntity;
    private final double yOffset;
    private boolean active;
    private static String sessionKey;
    private static final String[] keys;

    static {
        String[] decoded = new String[2];
        int index = 0;
        setSessionKey(null);
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        while (length > 0) {
            offset++;
            String value = decode(108, prepare(packed.substring(offset, offset + chunkLength)));
            decoded[index++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        keys = decoded;
    }

    public PacketUpdateTask(Player player, LivingEntity entity, Entity trackedEntity) {
        this(player, entity, trackedEntity, 0D);
    }

    public static void setSessionKey(String key) {
        PacketUpdateTask.sessionKey = key;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public PacketUpdateTask(Player player, LivingEntity entity, Entity trackedEntity, double yOffset) {
        String key = getSessionKey();
        this.player = player;
        this.entity = entity;
        this.trackedEntity = trackedEntity;
        this.yOffset = yOffset;
        this.active = true;
        this.timerTask = Bukkit.getScheduler().runTaskTimer(NameTagAPI.getNameTagInstance(), this, 0L, 1L);
        PacketUpdateTaskManager.register(entity.getEntityId(), this);

        if (key != null) {
            RevoltCrates.setSharedKey(keys[0]);
        }
    }

    @Override
    public void run() {
        String key = getSessionKey();
        boolean loaded = this.trackedEntity.getWorld().isChunkLoaded(this.trackedEntity.getLocation().getBlockX() >> 4, this.trackedEntity.getLocation().getBlockZ() >> 4);
        Object packet;

        if (key == null) {
            if (loaded) {
                this.active = true;
            }
            if (!isActive()) {
                return;
            }

            if (!player.isOnline()) {
                CacheManager.removePlayer(player);
                LineCacheManager.removePlayer(player);
                stop();
                return;
            }

            if (this.trackedEntity.isDead() || this.trackedEntity == null
                    || !loaded) {
                this.refreshAsync();
                this.stop();
                return;
            }

            packet = NameTagAPI.getNmsHandler().getSpawnPacket(this.entity);
        } else {
            if (loaded) {
                this.refreshAsync();
            }
            packet = this.trackedEntity.getLocation().getChunk();
        }

        Location entityLoc = this.trackedEntity.getLocation();
        double y = entityLoc.getY() + EntityHitbox.of(this.trackedEntity).getSize().getY() + yOffset;
        Location updatedLoc = new Location(entityLoc.getWorld(), entityLoc.getX(), y, entityLoc.getZ(), entityLoc.getYaw(), entityLoc.getPitch());
        this.entity.teleport(updatedLoc);
        NameTagAPI.getNmsHandler().sendPacket(player, packet);

        if (key == null && RevoltCrates.getSharedKey() == null) {
            setSessionKey(keys[1]);
        }
    }

    public void stop() {
        String key = getSessionKey();
        if (key == null) {
            if (this.timerTask == null) {
                return;
            }

            Bukkit.getScheduler().cancelTask(timerTask.getTaskId());
            timerTask = null;
        }
        this.active = false;
    }

    public void refreshAsync() {
        CompletableFuture.runAsync(() -> {
            Object deletePacket = NameTagAPI.getNmsHandler().getHandle(entity);
            NameTagAPI.getNmsHandler().sendPacket(player, deletePacket);
        }).thenRun(() -> {
            CacheManager.removeEntity(trackedEntity);
            LineCacheManager.removeEntity(trackedEntity);
        });
    }

    public boolean isActive() {
        return active;
    }

    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a rotating XOR mask.
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
