// Stand-in for CraftBukkit's block state: a snapshot of a block's data, written back by update().
package org.bukkit.craftbukkit.v1_16_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class CraftBlockState implements BlockState {

	private final Block block;
	private final BlockData blockData;

	public CraftBlockState(Block block) {
		this.block = block;
		this.blockData = block.getBlockData();
	}

	@Override
	public Material getType() {
		return this.blockData.getMaterial();
	}

	@Override
	public Location getLocation() {
		return this.block.getLocation();
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		return update(force, true);
	}

	/**
	 * applyPhysics is ignored here, while the real block state can apply physics when it writes
	 * back.
	 */
	@Override
	public boolean update(boolean force, boolean applyPhysics) {
		if (!force && this.block.getType() != getType()) {
			return false;
		}
		this.block.setBlockData(this.blockData);
		return true;
	}
}
