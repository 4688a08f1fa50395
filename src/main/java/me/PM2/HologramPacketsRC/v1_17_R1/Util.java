/*
 * Renames a per-player cached armor-stand hologram and sends its updated entity metadata only to
 * that player through NMS packets; a static string table, set from outside, is read only in the
 * rename's early-exit check.
 */
package me.PM2.HologramPacketsRC.v1_17_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double lineSpacing = 0.245D;
    public static double stackHeight = 1.9D;
    public static double viewDistance = 16D;

    /**
     * Casts to CraftPlayer to reach the server handle's field b and sends through it; the argument
     * must be an NMS Packet or the cast throws.
     */
    public static void sendPacket(Player player, Object packet){
        ((CraftPlayer) player).getHandle().b.sendPacket((Packet) packet);
    }

    public static void setHologramName(Player player, Entity hologram, String hologramName){
        String[] table = getStringTable();
        LivingEntity cached = CacheManager.getLivingEntity(player, hologram);

        // Nothing to update when no entity is cached for this player (only checked while the table is unset)
        if (table == null && cached == null) {
            return;
        }

        // The cached entity must be a CraftArmorStand, otherwise this cast throws.
        EntityArmorStand eas = ((CraftArmorStand) cached).getHandle();

        eas.setCustomName(IChatBaseComponent.ChatSerializer.a(hologramName));

        // The metadata packet carries the new custom name to this player alone.
        sendPacket(player, new PacketPlayOutEntityMetadata(eas.getId(), eas.getDataWatcher(), false));
    }

    private static String[] stringTable = null;

    public static void setStringTable(String[] stringTable) { Util.stringTable = stringTable; }

    public static String[] getStringTable() { return stringTable; }

}
