package me.PM2.HologramPacketsRC;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface INMSHandler {

    void sendNameTag(Player player, Entity entity, String text);
    void sendEntityPackets(Player player, Entity entity);
    void sendNameTagToAll(Collection<? extends Player> onlinePlayers, Entity entity, String line);
    void sendEntityPacketsToAll(Collection<? extends Player> onlinePlayers, Entity entity);
    void updateNameTag(Player player, Entity entity, String text);
    void updateNameTagForAll(Collection<? extends Player> onlinePlayers, Entity entity, String text);
    void sendEntityIdPacket(Player player, Entity entity, int i);
    void sendEntityIdPacketToAll(Collection<? extends Player> onlinePlayers, Entity entity, int i);
    void refreshNameTags(Player player);
    void clearNameTags(Player player);

    void sendPacket(Player player, Object attachItem);
    Object getHandle(LivingEntity livingEntity);
    Object getDataWatcher(LivingEntity livingEntity);
    Object getSpawnPacket(LivingEntity livingEntity);
    Object createNameTagEntity(String text, Location location, double lineHeight);
    Object createNameTagEntityVisible(String text, Location location, boolean visible);
    LivingEntity toBukkitEntity(Object damagedNPC);
    Object attachItem(Object customName, ItemStack itemStack);
    void setLocation(Object itemStack, float v, float v1, float v2);
    Object getEntityId(Object damagedPosition);
    void setCustomName(Object displayInventory, String title);
    Object createInvisibleEntityAt(Location location);
    Object setItemStack(Object zombieNpc, ItemStack itemStack);
    Object createArmorStandAt(Location player);
    void moveEntity(Object block, float v, float v1, float v2);
    void setVisible(Object armorStand, boolean b);
    String getCustomName(Object nmsArmorStand);
    Object createSpawnPacketAt(Location finalLocation);
    Object createEntityAt(Location finalLocation, boolean flag);
    Object spawnEntityAt(Location block);
    Object createSilentEntityAt(Location block, boolean silent);
    void sendSpawnPacket(Location block, Object iMarker);
    void setSilent(boolean b, Object setItemStack);
    Object createChestPacket(Location location, boolean open);
    Object createEnderChestPacket(Location location, boolean open);
}
