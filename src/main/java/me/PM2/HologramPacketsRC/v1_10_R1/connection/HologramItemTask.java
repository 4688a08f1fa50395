/*
 * Bukkit task that, when run, first stores the given item on a packet hologram and then calls
 * updateItem with that same item; it holds both as final fields.
 */
package me.PM2.HologramPacketsRC.v1_10_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {

    private final PacketHologram hologram;
    private final ItemStack item;

    HologramItemTask(PacketHologram holo, ItemStack item) {
        this.hologram = holo;
        this.item = item;
    }

    @Override
    public void run() {
        hologram.setItem(item);
        hologram.updateItem(item);
    }
}
