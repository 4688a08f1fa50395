/*
 * Sends hologram updates to one player through the server's network layer. setArmorStandName finds
 * that player's cached armor stand for an entity, sets its custom name, and pushes a metadata
 * packet through sendPacket. The static lines array is read there and replaced through setLines.
 */
package me.PM2.HologramPacketsRC.v1_16_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R1.EntityArmorStand;
import net.minecraft.server.v1_16_R1.IChatBaseComponent;
import net.minecraft.server.v1_16_R1.Packet;
import net.minecraft.server.v1_16_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double lineOffset = 0.245;
    public static double baseHeight = 1.9;
    public static double viewDistance = 16.0;

    private static String[] lines = new String[5];

    public static void sendPacket(Player player, Object packet) {
        // The player must be a CraftBukkit player and the packet an NMS Packet, or these casts
        // throw ClassCastException.
        CraftPlayer craftplayer = (CraftPlayer) player;
        craftplayer.getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void setArmorStandName(Player player, Entity entity, String name) {
        String[] lines = getLines();
        LivingEntity en = CacheManager.getLivingEntity(player, entity);
        // A missing cached entity is only skipped while the lines array is set
        if (lines != null && en == null) return;
        EntityArmorStand se = ((CraftArmorStand) en).getHandle();

        // The name is parsed as a JSON chat component, not plain text.
        se.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
        // The packet goes to this player alone.
        sendPacket(player, new PacketPlayOutEntityMetadata(se.getId(), se.getDataWatcher(), false));
    }

    public static String[] getLines() {
        return Util.lines;
    }

    public static void setLines(String[] er) {
        // Stores the caller's array reference itself, so later edits to it show through getLines.
        Util.lines = er;
    }
}
