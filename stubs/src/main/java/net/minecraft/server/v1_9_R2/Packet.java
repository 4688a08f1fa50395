// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_9_R2;

public interface Packet<T> {
}
