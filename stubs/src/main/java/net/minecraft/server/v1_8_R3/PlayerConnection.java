// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

	public NetworkManager networkManager;

	/**
	 * Does nothing here; the server sends the packet to the client.
	 */
	public void sendPacket(Packet<?> packet) {
	}
}
