// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_9_R2;

public class EntityArmorStand extends EntityLiving {

	private String customName;

	/**
	 * Only stored here; the server also writes the name into the entity's metadata.
	 */
	public void setCustomName(String customName) {
		this.customName = customName;
	}
}
