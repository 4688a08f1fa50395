/*
 * A scheduled task that makes the clicked block look like air to one player by sending a
 * client-side block change. The block on the server is not changed.
 */
package me.PM2.revoltCrates.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class BlockHideTask extends BukkitRunnable {

    final CrateOpenListener listener;
    private final Player player;
    private final PlayerInteractEvent event;

    BlockHideTask(CrateOpenListener listener, Player player, PlayerInteractEvent event)
    {
        this.listener = listener;
        this.player = player;
        this.event = event;
    }

    public void run()
    {
        player.sendBlockChange(event.getClickedBlock().getLocation(), Material.AIR, (byte) 0);
    }
}
