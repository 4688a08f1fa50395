/*
 * Shows a crate reward above a block: a motionless, unpickable item and a small hidden armor stand
 * bearing the reward's colored name. Three follow-up tasks share this task's QuickCrate: item
 * removal at 56 ticks, name-stand removal at 66 and crate release at 74.
 */
package me.PM2.revoltCrates.animations;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.ArmorStandBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RewardDropTask extends BukkitRunnable {
	
	final QuickCrate quickCrate;
	private final Block block;
	private final RevoltCrates revoltCrates;
	private final Utils utils;
	private final Crate crate;
	private final Player player;
	
	RewardDropTask(final QuickCrate quickCrate, final Block block, final RevoltCrates revoltCrates, final Utils utils, final Crate crate, final Player player) {
		this.quickCrate = quickCrate;
		this.block = block;
		this.revoltCrates = revoltCrates;
		this.utils = utils;
		this.crate = crate;
		this.player = player;
	}
	
	@Override
	public void run() {
		final String keyName = QuickCrate.getKey();
		// Marks the animation started up front when there is no key name or the block is a chest
		// or ender chest.
		if (keyName == null || this.block.getType() == Material.CHEST || this.block.getType() == Material.ENDER_CHEST) {
			this.quickCrate.started = true;
		}
		// Without a key name this repeats without end
		while (true) {
			// Offsets 0.5, 1.5, 0.5 put the item centred one block above the crate; the location
			// is cloned so the block's own location is not shifted.
			final Item item = this.block.getLocation().getWorld().dropItem(this.block.getLocation().clone().add(0.5, 1.5, 0.5), this.quickCrate.reward.getSaveableItem().build().clone());
			item.setVelocity(item.getVelocity().zero());
			// Integer.MAX_VALUE as pickup delay keeps players from picking up the shown item.
			item.setPickupDelay(Integer.MAX_VALUE);
			this.revoltCrates.addDroppedItem(item);
			final ArmorStand nameStand = new ArmorStandBuilder(this.block.getLocation().clone().add(0.5, 0.5, 0.5)).makeSmall().hide().disableGravity().withCustomName(true, this.utils.color(this.quickCrate.reward.getDisplayName())).build();
			// Only with a key name is the stand tracked and the removal and release tasks
			// scheduled; the return then ends the loop after one drop.
			if (keyName != null) {
				this.revoltCrates.addArmorStand(nameStand);
				new ItemRemoveTask(this, item).runTaskLater(RevoltCrates.getInstance(), 56L);
				new NameStandRemoveTask(this, nameStand).runTaskLater(RevoltCrates.getInstance(), 66L);
				new CrateReleaseTask(this, this.crate, this.revoltCrates, this.player).runTaskLater(RevoltCrates.getInstance(), 74L);
				return;
			}
			this.quickCrate.started = true;
		}
	}
}
