// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_13_R1;

public class PacketPlayInUseEntity implements Packet<Object> {

	private int a;
	private EnumEntityUseAction action;

	/**
	 * Always null here; the server fills it from the incoming packet.
	 */
	public EnumEntityUseAction a() {
		return this.action;
	}

	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
