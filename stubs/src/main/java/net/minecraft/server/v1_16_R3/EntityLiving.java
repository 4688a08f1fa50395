// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

public class EntityLiving extends Entity {

	private final DataWatcher datawatcher = new DataWatcher();

	public DataWatcher getDataWatcher() {
		return this.datawatcher;
	}
}
