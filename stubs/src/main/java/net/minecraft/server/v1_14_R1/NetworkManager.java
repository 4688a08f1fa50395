// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_14_R1;

import io.netty.channel.Channel;

public class NetworkManager {

	public Channel channel;
}
