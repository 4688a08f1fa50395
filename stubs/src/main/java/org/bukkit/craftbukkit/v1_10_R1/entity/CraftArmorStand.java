// Stand-in for CraftBukkit's class of the same name; not the real implementation (this version only compiles).
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityArmorStand;

public class CraftArmorStand {

	private EntityArmorStand entity;

	/**
	 * Always null here; CraftBukkit returns the server entity.
	 */
	public EntityArmorStand getHandle() {
		return this.entity;
	}
}
