package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$3$1 extends BukkitRunnable {
    private final PlayerData finalData;
    private final Crate crate;
    private final PlayerInteractEvent event;
    private final BlockState blockState;

    CrateOpenListener$3$1(CrateOpenListener$3 parentTask, PlayerData finalData, Crate crate, PlayerInteractEvent event, BlockState blockState)
    {
        this.finalData = finalData;
        this.crate = crate;
        this.event = event;
        this.blockState = blockState;
    }

    public void run()
    {
        if (finalData.getTask() != null)
            finalData.getTask().cancel();
        if (crate.isCrateAt(event.getClickedBlock().getLocation())) {
            crate.setInUse(event.getClickedBlock().getLocation(), false);
            blockState.update(true);
            finalData.setDirty(false);
        }
        cancel();
    }
}
