// Stand-in for CraftBukkit's class of the same name; not the real implementation (this version only compiles).
package org.bukkit.craftbukkit.v1_16_R1.entity;

import net.minecraft.server.v1_16_R1.EntityPlayer;

public class CraftPlayer {

	private EntityPlayer entity;

	/**
	 * Always null here; CraftBukkit returns the server entity.
	 */
	public EntityPlayer getHandle() {
		return this.entity;
	}
}
