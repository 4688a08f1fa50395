// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {

	public Channel k;
}
