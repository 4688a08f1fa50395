/*
 * Scheduled task that sets the given item stack on a packet hologram and then calls updateItem
 * with the same stack, so the hologram shows the item when the scheduler runs it.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class ItemRevealTask extends BukkitRunnable {
    private final PacketHologram hologram;
    private final ItemStack stack;
    final MysteryAnimationInteractListener listener;
    
    ItemRevealTask(MysteryAnimationInteractListener listener, PacketHologram hologram, ItemStack stack) {
        super();
        this.listener = listener;
        this.hologram = hologram;
        this.stack = stack;
    }
    
    @Override
    public void run() {
        hologram.setItem(stack);
        hologram.updateItem(stack);
    }
}
