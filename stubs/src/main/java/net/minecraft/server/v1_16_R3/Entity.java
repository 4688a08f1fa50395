// Stand-in for the Minecraft server class of the same name; not the real implementation.
package net.minecraft.server.v1_16_R3;

import java.util.concurrent.atomic.AtomicInteger;

public class Entity {

	private static final AtomicInteger entityCount = new AtomicInteger();

	private final int id = entityCount.incrementAndGet();

	public int getId() {
		return this.id;
	}
}
