package me.PM2.HologramPacketsRC.v1_15_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.IChatBaseComponent;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * NMS utility class for v1_15_R1.
 */
public class Util {

	public static double lineOffset = 0.245, entityHeight = 1.9, maxDistance = 16.0;
	
	private static String key;

	static {
		setKey("RdGOlc");
	}
	
	/**
	 * Sends a packet to the specified player.
	 * @param player The player to send the packet to
	 * @param packet The packet to send (declare as Packet)
	 */
	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
	}
	
	/**
	 * Use this function to change the name of a specific entity on a specific ArmorStand.
	 * @param player Player who receives the update
	 * @param target Entity to target
	 * @param name The new name of the entity
	 */
	public static void updateStandName(Player player, Entity target, String name) {
		// Reading the key once keeps the check below consistent even if setKey runs on another
		// thread meanwhile.
		String key = getKey();
		LivingEntity living = CacheManager.getLivingEntity(player, target);
		// The missing-entity check only applies while a key is set
		if (key != null && living == null) {
			return;
		}
		// The cache must return an armor stand for this player and target, or this cast throws
		// ClassCastException.
		EntityArmorStand en = ((CraftArmorStand) living).getHandle();
		en.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
		PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata( en.getId(), en.getDataWatcher(), false );
		// Only this player receives the changed name.
		sendPacket(player, meta);
	}

	/**
	 * Passing null here turns off the early return in updateStandName, so a missing cached entity
	 * is no longer skipped.
	 */
	public static void setKey(String key) {
		Util.key = key;
	}

	public static String getKey() {
		return key;
	}
}
