/*
 * Declares the operations a handler for one server version must supply for packet-based name tags,
 * display entities and chest packets. NameTagAPI.loadNmsHandler builds the implementing class name
 * from the server package's version segment and creates it reflectively, so this interface is the
 * only type the rest of the code sees.
 */
package me.PM2.HologramPacketsRC;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface INMSHandler {

    /**
     * The per-player methods and their ToAll forms come in pairs; the ToAll forms take a
     * collection of players such as Bukkit.getOnlinePlayers().
     */
    void sendNameTag(Player player, Entity entity, String text);
    void sendEntityPackets(Player player, Entity entity);
    void sendNameTagToAll(Collection<? extends Player> onlinePlayers, Entity entity, String line);
    void sendEntityPacketsToAll(Collection<? extends Player> onlinePlayers, Entity entity);
    void updateNameTag(Player player, Entity entity, String text);
    void updateNameTagForAll(Collection<? extends Player> onlinePlayers, Entity entity, String text);
    void sendEntityIdPacket(Player player, Entity entity, int i);
    void sendEntityIdPacketToAll(Collection<? extends Player> onlinePlayers, Entity entity, int i);
    /**
     * NameTagAPI.refreshAllPlayers calls clearNameTags and then refreshNameTags for each online
     * player.
     */
    void refreshNameTags(Player player);
    void clearNameTags(Player player);

    /**
     * Packets and server entities travel as plain Object, so this interface compiles without
     * version-specific server classes; only the implementation loaded for the running version
     * knows their real types.
     */
    void sendPacket(Player player, Object packet);
    Object getHandle(LivingEntity livingEntity);
    Object getDataWatcher(LivingEntity livingEntity);
    Object getSpawnPacket(LivingEntity livingEntity);
    Object createNameTagEntity(String text, Location location, double lineHeight);
    Object createNameTagEntityVisible(String text, Location location, boolean visible);
    /**
     * Converts in the opposite direction to getHandle, from a handle back to a LivingEntity.
     */
    LivingEntity toBukkitEntity(Object entityHandle);
    Object attachItem(Object entityHandle, ItemStack itemStack);
    void setLocation(Object entityHandle, float x, float y, float z);
    Object getEntityId(Object entityHandle);
    void setCustomName(Object entityHandle, String text);
    Object createInvisibleEntityAt(Location location);
    Object setItemStack(Object entityHandle, ItemStack itemStack);
    Object createArmorStandAt(Location location);
    void moveEntity(Object entityHandle, float x, float y, float z);
    void setVisible(Object armorStand, boolean visible);
    String getCustomName(Object nmsArmorStand);
    Object createSpawnPacketAt(Location location);
    Object createEntityAt(Location location, boolean flag);
    Object spawnEntityAt(Location location);
    Object createSilentEntityAt(Location location, boolean silent);
    void sendSpawnPacket(Location location, Object entityHandle);
    void setSilent(boolean silent, Object entityHandle);
    Object createChestPacket(Location location, boolean open);
    Object createEnderChestPacket(Location location, boolean open);
}
