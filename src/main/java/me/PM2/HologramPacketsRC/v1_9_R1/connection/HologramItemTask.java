/*
 * Scheduled task that, when run, puts the item given at construction onto a packet hologram and
 * then pushes that item out as an update.
 */
package me.PM2.HologramPacketsRC.v1_9_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
    final PacketHandler handler;
    private final PacketHologram hologram;
    private final ItemStack item;

    HologramItemTask(PacketHandler handler, PacketHologram hologram, ItemStack item) {
        this.handler = handler;
        this.hologram = hologram;
        this.item = item;
    }

    @Override
    public void run() {
        // setItem comes before updateItem, and both get the same item.
        this.hologram.setItem(this.item);
        this.hologram.updateItem(this.item);
    }
}
