// Stand-in for CraftBukkit's living entity: eye location, the block looked at and the off-hand item.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {

	private final double eyeHeight;
	private ItemStack itemInOffHand;
	private final EntityEquipment equipment = new EntityEquipment() {
		@Override
		public ItemStack getItemInOffHand() {
			return itemInOffHand;
		}

		@Override
		public void setItemInOffHand(ItemStack item) {
			itemInOffHand = item == null ? new ItemStack(Material.AIR, 0) : item.clone();
		}
	};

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

	@Override
	public EntityEquipment getEquipment() {
		return this.equipment;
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
		// Samples every 0.1 blocks instead of visiting each crossed block, so a corner clipped for
		// under 0.1 can be missed; maxDistance is not capped at 120 as on the real server.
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
