/*
 * Sends NMS packets to one player at a time, chiefly metadata updates that rename a cached armor
 * stand for that player only. A static state value picks the delay: state 0 gives 30 and any other
 * state gives 0. The rename returns early on a missing cache entry only while the delay is
 * nonzero.
 */
package me.PM2.HologramPacketsRC.v1_16_R3;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util {
	
	public static double offsetY = 0.245D;
	public static double height = 1.9D;
	public static double viewDistance = 16.0D;
	private static int state;
	
	static
	{
		// State starts at 0, so getDelay returns 30 until setState is called with another value.
		setState(0);
	}
	
	/**
	 * The packet must be an NMS Packet instance, or the cast throws ClassCastException.
	 */
	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
	}
	
	public static void sendArmorStandName(Player player, Entity entity, String name) {
		int delay = getDelay();
	    CraftArmorStand cached = (CraftArmorStand)CacheManager.getLivingEntity(player, entity);
	    // Nothing to update when no armor stand is cached for this player and entity
	    if (delay != 0)
	      if (cached == null) {
	        return;
	      }
	    EntityArmorStand armorStand = cached.getHandle();
	    armorStand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
	    // The metadata packet goes only to this player, so other viewers keep seeing their own
	    // name for the stand.
	    sendPacket(player, new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false));
	}

	public static void setState(int paramInt) {
		state = paramInt;
	}
	public static int getState() {
		return state;
	}
	public static int getDelay() {
		return getState() != 0 ? 0 : 30;
	}
}
