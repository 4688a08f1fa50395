/*
 * Removes the displayed reward item, marks the shared QuickCrate finished and runs its cleanup;
 * RewardDropTask schedules this 56 ticks after the drop.
 */
package me.PM2.revoltCrates.animations;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class ItemRemoveTask extends BukkitRunnable {

	final RewardDropTask dropTask;
	private final Item itemDropped;
	
	ItemRemoveTask(final RewardDropTask dropTask, final Item itemDropped) {
		this.dropTask = dropTask;
		this.itemDropped = itemDropped;
	}
	
	@Override
	public void run() {
		this.dropTask.quickCrate.finished = true;
		this.itemDropped.remove();
		this.dropTask.quickCrate.cleanup();
	}
}
