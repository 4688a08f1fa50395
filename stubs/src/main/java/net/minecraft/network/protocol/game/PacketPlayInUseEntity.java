// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayInUseEntity implements Packet<Object> {

	private int a;
	private EnumEntityUseAction action;

	public EnumEntityUseAction a() {
		return this.action;
	}

	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
