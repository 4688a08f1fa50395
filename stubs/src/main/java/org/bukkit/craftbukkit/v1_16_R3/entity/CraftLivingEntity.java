// Stand-in for CraftBukkit's living entity: eye location and the block looked at.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.LivingEntity;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

	private final double eyeHeight;

	public CraftLivingEntity(CraftServer server, net.minecraft.server.v1_16_R3.EntityLiving entity, UUID uniqueId, Location location, double eyeHeight) {
		super(server, entity, uniqueId, location);
		this.eyeHeight = eyeHeight;
	}

	@Override
	public net.minecraft.server.v1_16_R3.EntityLiving getHandle() {
		return (net.minecraft.server.v1_16_R3.EntityLiving) this.entity;
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, this.eyeHeight, 0);
	}

	/** Walks from the eyes along the look direction until a block that is not transparent (null: air only). */
	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		double yaw = Math.toRadians(eye.getYaw());
		double pitch = Math.toRadians(eye.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch);
		double dy = -Math.sin(pitch);
		double dz = Math.cos(yaw) * Math.cos(pitch);
		Block block = eye.getBlock();
		for (double travelled = 0; travelled <= maxDistance; travelled += 0.1) {
			block = eye.clone().add(dx * travelled, dy * travelled, dz * travelled).getBlock();
			Material type = block.getType();
			if (transparent == null ? type != Material.AIR : !transparent.contains(type)) {
				break;
			}
		}
		return block;
	}
}
