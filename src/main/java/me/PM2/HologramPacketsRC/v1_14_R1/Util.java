/*
 * Drives packet-based armor-stand holograms on the v1_14_R1 server. sendPacket writes a raw server
 * packet to a player's connection, and sendCustomName renames that player's cached armor stand
 * from JSON chat text, then sends a metadata packet. A static crates array, set through setCrates,
 * is shared state that sendCustomName reads.
 */
package me.PM2.HologramPacketsRC.v1_14_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;
import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_14_R1.EntityArmorStand;
import net.minecraft.server.v1_14_R1.IChatBaseComponent;
import net.minecraft.server.v1_14_R1.Packet;
import net.minecraft.server.v1_14_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    /**
     * These settings are public and non-final, so any code can change them at run time.
     */
    public static double lineSpacing = 0.245;
    public static double standHeight = 1.9;

    public static double viewRange = 16;

    private static RevoltCrates[] crates = null;

    /**
     * The player must be a CraftPlayer and the packet a server Packet, or the casts throw.
     */
    public static void sendPacket(Player p, Object packet) {
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void sendCustomName(Player player, Entity entity, String text) {
        RevoltCrates[] cs = getCrates();
        LivingEntity cached = CacheManager.getLivingEntity(player, entity);

        // the missing-entity check only applies while no crates array is set
        if (cs == null && cached == null) {
            return;
        }

        // The cached entity must be an armor stand, or this cast throws.
        EntityArmorStand s = ((CraftArmorStand) cached).getHandle();
        // The text is parsed as a JSON chat component, not as plain text.
        s.setCustomName(IChatBaseComponent.ChatSerializer.a(text));
        // The packet goes only to this player, so other players keep the old name.
        sendPacket(player, new PacketPlayOutEntityMetadata(s.getId(), s.getDataWatcher(), false));
    }

    public static void setCrates(RevoltCrates[] crates) {
        Util.crates = crates;
    }

    public static RevoltCrates[] getCrates() {
        return Util.crates;
    }
}
