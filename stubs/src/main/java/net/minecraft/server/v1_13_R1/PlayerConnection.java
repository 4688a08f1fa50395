// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_13_R1;

public class PlayerConnection {

	public NetworkManager networkManager;
}
