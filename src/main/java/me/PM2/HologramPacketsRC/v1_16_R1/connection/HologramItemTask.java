/*
 * Scheduler task that, when run, passes the one item it was built with to a packet hologram, first
 * through setItem and then through updateItem.
 */
package me.PM2.HologramPacketsRC.v1_16_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {

   private final PacketHologram hologram;
   private final ItemStack item;

   HologramItemTask(PacketHologram hologram, ItemStack item) {
      this.hologram = hologram;
      this.item = item;
   }

   @Override
   public void run() {
      this.hologram.setItem(item);
      this.hologram.updateItem(item);
   }
}
