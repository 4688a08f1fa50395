// Stand-in for CraftBukkit's chunk: a 16x16 column of its world; getting a chunk from its world loads it.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {

	private final CraftWorld world;
	private final int x;
	private final int z;

	public CraftChunk(CraftWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return this.world;
	}

	@Override
	public Entity[] getEntities() {
		List<Entity> inChunk = new ArrayList<>();
		for (Entity entity : this.world.getEntities()) {
			if (entity.getLocation().getChunk() == this) {
				inChunk.add(entity);
			}
		}
		return inChunk.toArray(new Entity[0]);
	}

	@Override
	public boolean isLoaded() {
		return this.world.isChunkLoaded(this.x, this.z);
	}

	@Override
	public boolean load() {
		// Always true and loads nothing; Bukkit loads the chunk.
		return true;
	}
}
