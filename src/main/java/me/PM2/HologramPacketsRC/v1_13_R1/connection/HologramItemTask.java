/*
 * Scheduled task that, when run, stores a fixed item stack on a packet hologram and then pushes
 * that same item to it as an update; the item and hologram are captured at construction.
 */
package me.PM2.HologramPacketsRC.v1_13_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
   private final ItemStack item;
   private final PacketHologram hologram;

   HologramItemTask(final PacketHandler handler, final PacketHologram hologram, final ItemStack item) {
      this.hologram = hologram;
      this.item = item;
   }

   public void run() {
      this.hologram.setItem(this.item);
      this.hologram.updateItem(this.item);
   }
}
