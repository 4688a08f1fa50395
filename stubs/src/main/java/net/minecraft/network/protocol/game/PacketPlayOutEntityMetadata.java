// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {

	/**
	 * Arguments are ignored here; the server packet keeps the id and watched values.
	 */
	public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all) {
	}
}
