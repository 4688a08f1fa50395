// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

import io.netty.channel.Channel;

public class NetworkManager {

	public Channel channel;

	public NetworkManager(Channel channel) {
		this.channel = channel;
	}
}
