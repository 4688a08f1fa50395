// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_8_R3;

public class EntityLiving {

	private final DataWatcher datawatcher = new DataWatcher();
	private int id;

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
