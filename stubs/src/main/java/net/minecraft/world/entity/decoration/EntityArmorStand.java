// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.world.entity.decoration;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcher;

public class EntityArmorStand {

	private final DataWatcher datawatcher = new DataWatcher();
	private int id;
	private IChatBaseComponent customName;

	public void setCustomName(IChatBaseComponent customName) {
		this.customName = customName;
	}

	/**
	 * Always 0 here, as nothing sets the id; the server gives each entity its own.
	 */
	public int getId() {
		return this.id;
	}

	public DataWatcher getDataWatcher() {
		return this.datawatcher;
	}
}
