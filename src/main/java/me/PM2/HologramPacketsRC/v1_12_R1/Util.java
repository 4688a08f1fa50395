/*
 * Sends server packets straight to a player's connection, and renames a hologram for one player by
 * changing the custom name of that player's cached armor stand and sending its metadata, leaving
 * the name unchanged for other viewers.
 */
package me.PM2.HologramPacketsRC.v1_12_R1;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
	
	public static double lineSpacing = 0.245;
	public static double hologramHeight = 1.9;
	public static double viewDistance = 16.0;
	
	private static String text = "LnGj5";
	
	public static void setText(String text){
		Util.text = text;
	}
	
	public static String getText(){
		return text;
	}
	
	/**
	 * Needs a CraftBukkit player and a server packet object; anything else fails the casts with a
	 * ClassCastException.
	 */
	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
		
	}
	
	public static void setHologramName(Player player, Entity entity, String name){
		String key = getText();
		LivingEntity en = CacheManager.getLivingEntity(player, entity);
		if (key != null && en == null) {
			return;
		}

		// Assumes the cached entity is an armor stand.
		EntityArmorStand stand = ((CraftArmorStand)en).getHandle();
		stand.setCustomName(name);
		// With false, only changed watcher entries, here the new name, are sent.
		PacketPlayOutEntityMetadata packet = new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false);
		sendPacket(player, packet);
	}
	
}
