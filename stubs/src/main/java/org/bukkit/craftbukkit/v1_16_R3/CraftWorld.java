// Stand-in for CraftBukkit's world: keeps its blocks and entities in memory, nothing more.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {

	private final CraftServer server;
	private final String name;
	private final UUID uid = UUID.randomUUID();
	private final Map<List<Integer>, CraftBlock> blocks = new ConcurrentHashMap<>();
	private final Map<List<Integer>, CraftChunk> chunks = new ConcurrentHashMap<>();
	private final List<CraftEntity> entities = new CopyOnWriteArrayList<>();

	public CraftWorld(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		// Each position's block is created once and kept in this map, so later calls return the
		// same object; the real server reads blocks from its loaded chunks.
		return this.blocks.computeIfAbsent(List.of(x, y, z), k -> new CraftBlock(this, x, y, z));
	}

	@Override
	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	@Override
	public Chunk getChunkAt(int x, int z) {
		return this.chunks.computeIfAbsent(List.of(x, z), k -> new CraftChunk(this, x, z));
	}

	@Override
	public Chunk getChunkAt(Location location) {
		return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	@Override
	public boolean isChunkLoaded(int x, int z) {
		return this.chunks.containsKey(List.of(x, z));
	}

	@Override
	public boolean unloadChunk(int x, int z) {
		return this.chunks.remove(List.of(x, z)) != null;
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<>(this.entities);
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		CraftItem entity = new CraftItem(this.server, location, item.clone());
		addEntity(entity);
		return entity;
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Only armor stands can be spawned here; the real server also spawns other entity types.
		if (type != EntityType.ARMOR_STAND) {
			throw new IllegalArgumentException("Cannot spawn an entity for " + type);
		}
		CraftArmorStand entity = new CraftArmorStand(this.server, location);
		addEntity(entity);
		return entity;
	}

	public void addEntity(CraftEntity entity) {
		this.entities.add(entity);
	}

	public void removeEntity(CraftEntity entity) {
		this.entities.remove(entity);
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + this.name + '}';
	}
}
