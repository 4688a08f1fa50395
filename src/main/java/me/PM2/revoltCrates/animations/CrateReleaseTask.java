/*
 * Releases a crate block once the reward animation ends. RewardDropTask schedules it 74 ticks
 * after the drop, after the item and name stand are gone. It marks the shared QuickCrate finished
 * and updates each viewer's queued locations on the crate. It then clears the block's in-use flag,
 * resets the player's dirty flag, resends the real block to the player and runs the QuickCrate
 * cleanup.
 */
package me.PM2.revoltCrates.animations;

import java.util.Arrays;
import java.util.LinkedList;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CrateReleaseTask extends BukkitRunnable {
	
	final RewardDropTask dropTask;
	private final Crate crate;
	private final RevoltCrates revoltCrates;
	private final Player player;
	
	CrateReleaseTask(final RewardDropTask dropTask, final Crate crate, final RevoltCrates revoltCrates, final Player player) {
		this.dropTask = dropTask;
		this.crate = crate;
		this.revoltCrates = revoltCrates;
		this.player = player;
	}
	
	@Override
	public void run() {
		this.dropTask.quickCrate.finished = true;
		this.dropTask.quickCrate.viewers.forEach(player -> {
			final String keyName = QuickCrate.getKey();
			// With no key name, a viewer absent from the excluded map gets a new queue holding
			// only this block, replacing any queue they had; excluded viewers are skipped.
			if (keyName == null) {
				if (!this.crate.getExcludedLocations().containsKey(player)) {
					this.crate.getQueuedLocations().put(player, new LinkedList<>(Arrays.asList(this.dropTask.quickCrate.blockLocation)));
				}
				return;
			}
			// With a key name, only viewers whose excluded list already holds this block location
			// continue.
			if (!this.crate.getExcludedLocations().containsKey(player) || !this.crate.getExcludedLocations().get(player).contains(this.dropTask.quickCrate.blockLocation)) {
				return;
			}
			// Appends the location once to an existing queue; otherwise a new single-entry queue
			// is made.
			if (this.crate.getQueuedLocations().containsKey(player) && !this.crate.getQueuedLocations().get(player).contains(this.dropTask.quickCrate.blockLocation)) {
				this.crate.getQueuedLocations().get(player).add(this.dropTask.quickCrate.blockLocation);
			} else if (!this.crate.getQueuedLocations().containsKey(player)) {
				this.crate.getQueuedLocations().put(player, new LinkedList<>(Arrays.asList(this.dropTask.quickCrate.blockLocation)));
			}
		});
		this.crate.setInUse(this.dropTask.quickCrate.blockLocation, false);
		this.revoltCrates.getPlayerData().getPlayerData(this.player.getUniqueId()).setDirty(false);
		// Sends the block's current server type and data so the player's client shows the real
		// block again.
		this.player.sendBlockChange(this.dropTask.quickCrate.blockLocation, this.dropTask.quickCrate.blockLocation.getBlock().getType(), this.dropTask.quickCrate.blockLocation.getBlock().getData());
		this.dropTask.quickCrate.cleanup();
	}
}
