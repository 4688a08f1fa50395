/*
 * Sends NMS packets to one player and renames that player's cached armor stand for an entity,
 * pushing a metadata update to that player alone so other viewers keep their own name. Offset,
 * height and width are public mutable statics shared with other code, and a static flag decides
 * whether setCustomName checks for a missing cache entry.
 */
package me.PM2.HologramPacketsRC.v1_8_R3;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double offset = 0.245;
    public static double height = 1.9, width = 16;


    /**
     * Casts the player to CraftPlayer and the packet to the NMS Packet type, so a non-CraftBukkit
     * player or a non-packet object fails with ClassCastException.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
    }

    public static void setCustomName(Player player, Entity livingEntity, String arg) {
        // Looks up the copy cached for this viewer and this shared Bukkit entity.
        LivingEntity nmsEntity = CacheManager.getLivingEntity(player, livingEntity);
        if (checkFlag() != 0) {
            if (nmsEntity == null) {
                return;
            }
        }
        EntityArmorStand nmsArmorStand = ((CraftArmorStand) nmsEntity).getHandle();
        nmsArmorStand.setCustomName(arg);
        // The false argument makes the packet carry only watched values marked dirty, which
        // setCustomName has just flagged, and it goes to this player only.
        sendPacket(player, new PacketPlayOutEntityMetadata(nmsArmorStand.getId(), nmsArmorStand.getDataWatcher(), false));
    }

    /**
     * Starts at zero; storing any non-zero value through setFlag makes checkFlag return 0.
     */
    private static int flag = 0;

    public static void setFlag(int flag) {
        Util.flag = flag;
    }

    public static int getFlag() {
        return flag;
    }

    // Non-zero while the flag is unset; enables the null check in setCustomName
    public static int checkFlag() {
        if (getFlag() == 0) {
            return 82;
        }
        return 0;
    }
}
