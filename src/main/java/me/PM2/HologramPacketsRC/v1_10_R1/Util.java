/*
 * Sends packets straight down a player's network connection and renames, for that player, the
 * armor stand that CacheManager maps to an entity, by setting its custom name and sending an
 * entity metadata packet built from that stand.
 */
package me.PM2.HologramPacketsRC.v1_10_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double hologramOffset = 0.245;
    public static double lineHeight = 1.9;
    public static double viewDistance = 16;
    private static String[] lines;

    static {setLines(null);}

    /**
     * The player must be a CraftPlayer and the packet an NMS Packet; otherwise the casts throw
     * ClassCastException.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
    }

    public static void updateName(Player player, Entity entity,String name){
        String[] capturedLines=getLines();
        LivingEntity livingEntity=CacheManager.getLivingEntity(player, entity);
        try{
            // The early return happens only when both the stored lines and the cached entity are
            // null.
            if(capturedLines==null&&livingEntity==null) return;
            EntityArmorStand armorStand=((CraftArmorStand)livingEntity).getHandle();
            armorStand.setCustomName(name);
            sendPacket(player,new PacketPlayOutEntityMetadata(armorStand.getId(),armorStand.getDataWatcher(),false));
        }catch(RuntimeException re){throw unwrap(re);}
    }

    public static void setLines(String[] lines_) {
        lines = lines_;
    }

    public static String[] getLines() {
        return lines;
    }

    /**
     * Returns its argument unchanged, so updateName's catch rethrows the original exception.
     */
    private static RuntimeException unwrap(RuntimeException wrapped){
        return wrapped;
    }
}
