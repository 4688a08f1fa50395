/*
 * Resets one player's crate session: clears the label, commands and pending and reward holograms,
 * and shows the main hologram again. The player's task is cancelled only when Crate.getFlag() is
 * non-zero and a task exists, and the player data is reset last.
 */
package me.PM2.revoltCrates.cratesHandler;

import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {

	final CrateUtils crateUtils;
	private final PlayerData playerData;
	
	CleanupTask(final CrateUtils crateUtils, final PlayerData playerData) {
		this.crateUtils = crateUtils;
		this.playerData = playerData;
	}
	
	@Override
	public void run() {
		this.playerData.setLabel("");
		final int task = Crate.getFlag();
		this.playerData.showMainHologram();
		this.playerData.clearCommands();
		this.playerData.clearPendingHolograms();
		this.playerData.clearRewardHolograms();
		if (task != 0 && this.playerData.getTask() != null) {
			this.playerData.getTask().cancel();
		}
		this.playerData.reset();
	}
}
