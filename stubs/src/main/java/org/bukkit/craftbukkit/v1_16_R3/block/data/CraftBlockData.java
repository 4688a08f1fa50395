// Stand-in for CraftBukkit's block data: the material only, no block properties.
package org.bukkit.craftbukkit.v1_16_R3.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {

	private final Material material;

	public CraftBlockData(Material material) {
		this.material = material;
	}

	@Override
	public Material getMaterial() {
		return this.material;
	}

	@Override
	public BlockData clone() {
		return new CraftBlockData(this.material);
	}

	@Override
	public boolean equals(Object obj) {
		// Two block datas are equal whenever their materials match, since this stub keeps no block
		// properties.
		return obj instanceof CraftBlockData && ((CraftBlockData) obj).material == this.material;
	}

	@Override
	public int hashCode() {
		return this.material.hashCode();
	}

	@Override
	public String toString() {
		return "CraftBlockData{" + this.material + '}';
	}
}
