// Stand-in for CraftBukkit's block: one position of a CraftWorld, keeping its type, legacy data byte and block data.
package org.bukkit.craftbukkit.v1_16_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.data.CraftBlockData;

public class CraftBlock implements Block {

	private final CraftWorld world;
	private final int x;
	private final int y;
	private final int z;
	private BlockData blockData = new CraftBlockData(Material.AIR);
	private byte data;

	public CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public byte getData() {
		return this.data;
	}

	@Override
	public BlockData getBlockData() {
		return this.blockData.clone();
	}

	@Override
	public Material getType() {
		return this.blockData.getMaterial();
	}

	@Override
	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}

	@Override
	public void setBlockData(BlockData data) {
		this.blockData = data.clone();
		// The legacy data byte is reset to 0 and never set otherwise, and no physics run, unlike
		// the real setBlockData.
		this.data = 0;
	}

	@Override
	public void setType(Material type) {
		setBlockData(new CraftBlockData(type));
	}

	@Override
	public BlockState getState() {
		return new CraftBlockState(this);
	}

	@Override
	public String toString() {
		return "CraftBlock{" + this.world.getName() + ',' + this.x + ',' + this.y + ',' + this.z + ',' + getType() + '}';
	}
}
