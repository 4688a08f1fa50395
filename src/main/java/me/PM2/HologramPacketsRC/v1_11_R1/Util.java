/*
 * Sends packets to one player for armor stands that act as per-player text labels, and holds
 * shared static layout values and a slots array. setArmorStandName looks up the player's cached
 * entity through CacheManager, renames its server-side armor stand and sends the new metadata
 * through sendPacket.
 */
package me.PM2.HologramPacketsRC.v1_11_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_11_R1.EntityArmorStand;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
	
	public static double spacing = 0.245;
	public static double height = 1.9;
	public static double maxDistance = 16.0;
	
	/**
	 * Shared by all callers; setSlots stores the given array reference itself, not a copy.
	 */
	private static int[] slots = new int[4];

	/**
	 * The player must be a CraftPlayer and the object an NMS Packet, or the casts throw
	 * ClassCastException.
	 */
	public static void sendPacket(Player p, Object packet) {
		((CraftPlayer) p).getHandle().playerConnection.sendPacket((Packet<?>) packet);
	}
	
	// Renames the player's cached armor stand for the given entity and sends the updated metadata
	public static void setArmorStandName(Player p, Entity e, String text) {
		final int[] slots2 = getSlots();
		final Object packet;
		LivingEntity cached = CacheManager.getLivingEntity(p, e);
		try {
			// Returns early only when a slots array is set and no entity is cached for this player
			// and entity.
			if (slots2 != null) {
				if (cached == null) {
					return;
				}
			}
		}
		catch (RuntimeException ex2) {
			throw passException(ex2);
		}
		// The cached entity must be a CraftArmorStand for this cast to succeed.
		EntityArmorStand armorStand = ((CraftArmorStand) cached).getHandle();
		armorStand.setCustomName(text);
		packet = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
		sendPacket(p, packet);
	}

	public static void setSlots(int[] slots2) {
		slots = slots2;
	}

	public static int[] getSlots() {
		return slots;
	}

	/**
	 * Returns the exception unchanged so the caller can rethrow it.
	 */
	private static RuntimeException passException(final RuntimeException ex) {
		return ex;
	}
}
