/*
 * Scheduled task that, when run, sets the given item on a packet hologram and then passes that
 * same item to the hologram's update call; the stored handler is never read by run.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
    final PacketHandler handler;
    private final PacketHologram hologram;
    private final ItemStack item;

    HologramItemTask(PacketHandler handler, PacketHologram hologram, ItemStack rewardItem) {
        this.handler = handler;
        this.hologram = hologram;
        this.item = rewardItem;
    }

    @Override
    public void run() {
        hologram.setItem(item);
        hologram.updateItem(item);
    }
}
