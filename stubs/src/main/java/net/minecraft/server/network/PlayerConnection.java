// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {

	public NetworkManager a;

	/**
	 * Does nothing here; the server sends the packet to the client.
	 */
	public void sendPacket(Packet<?> packet) {
	}
}
