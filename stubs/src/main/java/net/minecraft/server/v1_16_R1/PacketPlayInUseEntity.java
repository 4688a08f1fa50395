// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R1;

public class PacketPlayInUseEntity implements Packet<Object> {

	private int a;
}
