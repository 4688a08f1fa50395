package me.PM2.revoltCrates.animations;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Removes the reward name stand 66 ticks after it appears, ten ticks after the item goes.
 */
class QuickCrate$1$2 extends BukkitRunnable {
	
	final QuickCrate$1 this$1;
	private final ArmorStand nameStand;
	
	QuickCrate$1$2(final QuickCrate$1 this$1, final ArmorStand nameStand) {
		this.this$1 = this$1;
		this.nameStand = nameStand;
	}
	
	@Override
	public void run() { this.nameStand.remove(); }
}
