/*
 * Renames armor stands one player at a time over raw server packets, and holds shared hologram
 * layout values. setStandName looks up the player's entity through CacheManager, sets the stand's
 * custom name, then sends a metadata packet through sendPacket.
 */
package me.PM2.HologramPacketsRC.v1_9_R2;

import me.PM2.HologramPacketsRC.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util
{
	/**
	 * Runs once at class load, before the later lineSpacing initializer.
	 */
	static
	{
		setText(null);
		standOffset = 1.9;
		viewRange = 16.0D;
	}
	
	public static void sendPacket(Player player, Object packet)
	{
		CraftPlayer cp = (CraftPlayer)player;
	    // Any packet object that is not a Packet fails this cast with a ClassCastException.
	    cp.getHandle().playerConnection.sendPacket((Packet<?>)packet);
	}
	  
	public static void setStandName(Player player, Entity entity, String text)
	{
		LivingEntity en = CacheManager.getLivingEntity(player, entity);
		// Only bail out on a missing entity while no shared text is set
		if ((getText() == null) && (en == null)) { return; }
		    
		EntityArmorStand stand = ((CraftArmorStand)en).getHandle();
		stand.setCustomName(text);
		sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}

	public static double lineSpacing = 0.245D;
	public static double standOffset;
	public static double viewRange;
	private static String text;
	public static void setText(String value) { text = value; }
	public static String getText() { return text; }
}
