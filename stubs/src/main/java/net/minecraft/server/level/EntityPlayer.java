// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {

	public PlayerConnection b;
}
