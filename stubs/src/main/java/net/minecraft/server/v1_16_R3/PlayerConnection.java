// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerConnection {

	public final NetworkManager networkManager;
	public final EntityPlayer player;
	private final List<Packet<?>> sentPackets = Collections.synchronizedList(new ArrayList<>());

	public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
		this.networkManager = networkManager;
		this.player = player;
		player.playerConnection = this;
	}

	/**
	 * Only records the packet; nothing goes out on the channel.
	 */
	public void sendPacket(Packet<?> packet) {
		this.sentPackets.add(packet);
	}
}
