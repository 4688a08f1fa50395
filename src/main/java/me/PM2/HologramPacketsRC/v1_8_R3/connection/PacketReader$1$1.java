package me.PM2.HologramPacketsRC.v1_8_R3.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class PacketReader$1$1 extends BukkitRunnable {
    final PacketReader$1 handler;
    private final PacketHologram hologram;
    private final ItemStack item;

    PacketReader$1$1(PacketReader$1 handler, PacketHologram hologram, ItemStack rewardItem) {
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
