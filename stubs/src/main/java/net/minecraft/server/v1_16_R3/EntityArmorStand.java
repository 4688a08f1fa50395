// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

public class EntityArmorStand extends EntityLiving {

	private IChatBaseComponent customName;

	/**
	 * Only stored here; the server also writes the name into the entity's metadata.
	 */
	public void setCustomName(IChatBaseComponent customName) {
		this.customName = customName;
	}
}
