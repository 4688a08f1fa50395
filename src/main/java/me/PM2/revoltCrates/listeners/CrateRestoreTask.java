/*
 * A one-shot task that ends a crate opening. It cancels any task stored on the player's data. If
 * the clicked block is still a crate location, it also frees that spot, restores the saved block
 * state and clears the player's dirty flag.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class CrateRestoreTask extends BukkitRunnable {
    private final PlayerData playerData;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;

    CrateRestoreTask(OpeningEndWatchTask parentTask, PlayerData playerData, Crate crate, PlayerInteractEvent event, BlockState blockState)
    {
        this.playerData = playerData;
        this.crate = crate;
        this.event = event;
        this.blockState = blockState;
    }

    public void run()
    {
        if (playerData.getTask() != null)
            playerData.getTask().cancel();
        if (crate.isCrateAt(event.getClickedBlock().getLocation())) {
            crate.setInUse(event.getClickedBlock().getLocation(), false);
            // Passing true forces the saved snapshot back even if the block's type has changed
            // since the snapshot was taken.
            blockState.update(true);
            playerData.setDirty(false);
        }
        cancel();
    }
}
