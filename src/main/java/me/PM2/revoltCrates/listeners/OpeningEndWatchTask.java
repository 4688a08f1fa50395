/*
 * Polls a player's opening state and waits until the player's label is exactly the empty string. A
 * null or non-empty label makes the run return early, so this only works when scheduled to repeat.
 * Once the label is empty, it schedules a CrateRestoreTask for the next tick under the listener's
 * plugin and cancels itself.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class OpeningEndWatchTask extends BukkitRunnable {

    final CrateOpenListener listener;
    private final PlayerData playerData;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;

    OpeningEndWatchTask(CrateOpenListener listener, PlayerData playerData, Crate crate, PlayerInteractEvent event, BlockState blockState)
    {
        this.listener = listener;
        this.playerData = playerData;
        this.crate = crate;
        this.event = event;
        this.blockState = blockState;
    }

    public void run()
    {
        // Keeps repeating until the label is empty
        if (playerData.getLabel() == null || !playerData.getLabel().equals("")) {
            return;
        }
        new CrateRestoreTask(this, playerData, crate, event, blockState).runTask(listener.plugin);
        cancel();
    }
}
