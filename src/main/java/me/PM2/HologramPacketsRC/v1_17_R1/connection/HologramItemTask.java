package me.PM2.HologramPacketsRC.v1_17_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/** Task that puts an item on a hologram. */
class HologramItemTask extends BukkitRunnable {
    /**
     * Kept only as a reference; run() uses just the hologram and the item.
     */
    final PacketHandler handler;
    private final PacketHologram hologram;
    private final ItemStack item;

    HologramItemTask(PacketHandler handler, PacketHologram hologram, ItemStack item) {
        this.handler = handler;
        this.hologram = hologram;
        this.item = item;
    }

    /** Sets the item on the hologram and refreshes it. */
    @Override
    public void run() {
        // Both calls receive the same ItemStack instance; the task stores the reference, not a
        // copy.
        hologram.setItem(item);
        hologram.updateItem(item);
    }
}
