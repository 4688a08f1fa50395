// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
