// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityMetadata implements Packet<Object> {

	/**
	 * Arguments are dropped here; the server packet carries the entity's metadata.
	 */
	public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
	}
}
