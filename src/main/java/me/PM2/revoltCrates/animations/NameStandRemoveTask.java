/*
 * Removes the reward's name armor stand; RewardDropTask schedules this 66 ticks after the drop,
 * between item removal and crate release.
 */
package me.PM2.revoltCrates.animations;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

class NameStandRemoveTask extends BukkitRunnable {
	
	final RewardDropTask dropTask;
	private final ArmorStand nameStand;
	
	NameStandRemoveTask(final RewardDropTask dropTask, final ArmorStand nameStand) {
		this.dropTask = dropTask;
		this.nameStand = nameStand;
	}
	
	@Override
	public void run() { this.nameStand.remove(); }
}
