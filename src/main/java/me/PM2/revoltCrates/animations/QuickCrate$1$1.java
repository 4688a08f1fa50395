package me.PM2.revoltCrates.animations;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs 56 ticks after the reward appears: marks the crate finished, removes the shown item and
 * cleans up.
 */
class QuickCrate$1$1 extends BukkitRunnable {

	final QuickCrate$1 this$1;
	private final Item itemDropped;
	
	QuickCrate$1$1(final QuickCrate$1 this$1, final Item itemDropped) {
		this.this$1 = this$1;
		this.itemDropped = itemDropped;
	}
	
	@Override
	public void run() {
		this.this$1.quickCrate.finished = true;
		this.itemDropped.remove();
		this.this$1.quickCrate.cleanup();
	}
}
