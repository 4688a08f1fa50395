// Stand-in for CraftBukkit's dropped item entity: keeps its item stack and pickup delay.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

import net.minecraft.server.v1_16_R3.Entity;

public class CraftItem extends CraftEntity implements Item {

	private ItemStack itemStack;
	/**
	 * The delay is only stored; nothing here counts it down, as the stub has no ticks.
	 */
	private int pickupDelay = 10;

	public CraftItem(CraftServer server, Location location, ItemStack itemStack) {
		super(server, new Entity(), UUID.randomUUID(), location);
		this.itemStack = itemStack;
	}

	@Override
	public EntityType getType() {
		return EntityType.DROPPED_ITEM;
	}

	@Override
	public ItemStack getItemStack() {
		return this.itemStack.clone();
	}

	@Override
	public void setPickupDelay(int delay) {
		this.pickupDelay = delay;
	}
}
