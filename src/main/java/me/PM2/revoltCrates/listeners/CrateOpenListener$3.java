package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$3 extends BukkitRunnable {

    final CrateOpenListener listener;
    private final PlayerData finalData;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;

    CrateOpenListener$3(CrateOpenListener listener, PlayerData finalData, Crate crate, PlayerInteractEvent event, BlockState blockState)
    {
        this.listener = listener;
        this.finalData = finalData;
        this.crate = crate;
        this.event = event;
        this.blockState = blockState;
    }

    public void run()
    {
        // Keeps repeating until the label is empty
        if (finalData.getLabel() == null || !finalData.getLabel().equals("")) {
            return;
        }
        (new CrateOpenListener$3$1(this, finalData, crate, event, blockState)).runTask(listener.plugin);
        cancel();
    }
}
