/*
 * A scheduled task that, when it runs, clears the crate's open flag.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.scheduler.BukkitRunnable;

class CrateCloseTask extends BukkitRunnable {

    final CrateOpenListener listener;
    private final Crate crate;

    CrateCloseTask(CrateOpenListener listener, Crate crate)
    {
        this.listener = listener;
        this.crate = crate;
    }

    public void run()
    {
        crate.setOpen(false);
    }
}
