// Stand-in for CraftBukkit's armor stand: keeps its equipment, poses and flags.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

import net.minecraft.server.v1_16_R3.EntityArmorStand;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {

	/**
	 * This is null until setItemInHand is called, and getItemInHand returns this stored stack
	 * itself, while the real armor stand returns an AIR copy.
	 */
	private ItemStack itemInHand;
	private ItemStack boots;
	private ItemStack leggings;
	private ItemStack chestplate;
	private ItemStack helmet;
	private EulerAngle bodyPose = new EulerAngle(0, 0, 0);
	private EulerAngle leftArmPose = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10));
	private EulerAngle rightArmPose = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10));
	private EulerAngle leftLegPose = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1));
	private EulerAngle rightLegPose = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
	private EulerAngle headPose = new EulerAngle(0, 0, 0);
	private boolean basePlate = true;
	private boolean visible = true;
	private boolean arms;
	private boolean small;

	public CraftArmorStand(CraftServer server, Location location) {
		super(server, new EntityArmorStand(), UUID.randomUUID(), location, 1.7775);
	}

	@Override
	public EntityArmorStand getHandle() {
		return (EntityArmorStand) this.entity;
	}

	@Override
	public EntityType getType() {
		return EntityType.ARMOR_STAND;
	}

	private static ItemStack copy(ItemStack item) {
		return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
	}

	@Override
	public ItemStack getItemInHand() {
		return this.itemInHand;
	}

	@Override
	public void setItemInHand(ItemStack item) {
		this.itemInHand = copy(item);
	}

	@Override
	public void setBoots(ItemStack item) {
		this.boots = copy(item);
	}

	@Override
	public void setLeggings(ItemStack item) {
		this.leggings = copy(item);
	}

	@Override
	public void setChestplate(ItemStack item) {
		this.chestplate = copy(item);
	}

	@Override
	public void setHelmet(ItemStack item) {
		this.helmet = copy(item);
	}

	@Override
	public EulerAngle getBodyPose() {
		return this.bodyPose;
	}

	@Override
	public void setBodyPose(EulerAngle pose) {
		this.bodyPose = pose;
	}

	@Override
	public void setLeftArmPose(EulerAngle pose) {
		this.leftArmPose = pose;
	}

	@Override
	public void setRightArmPose(EulerAngle pose) {
		this.rightArmPose = pose;
	}

	@Override
	public void setLeftLegPose(EulerAngle pose) {
		this.leftLegPose = pose;
	}

	@Override
	public void setRightLegPose(EulerAngle pose) {
		this.rightLegPose = pose;
	}

	@Override
	public EulerAngle getHeadPose() {
		return this.headPose;
	}

	@Override
	public void setHeadPose(EulerAngle pose) {
		this.headPose = pose;
	}

	@Override
	public void setBasePlate(boolean basePlate) {
		this.basePlate = basePlate;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setArms(boolean arms) {
		this.arms = arms;
	}

	@Override
	public void setSmall(boolean small) {
		this.small = small;
	}
}
