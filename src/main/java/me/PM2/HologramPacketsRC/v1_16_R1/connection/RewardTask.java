package me.PM2.HologramPacketsRC.v1_16_R1.connection;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {
	
   private final PlayerData playerData;
   private final Player player;
   private final int hasOpened;
   private final int possibleBoxesNumber;
   private static final String[] messages;

   static {
      String[] decoded = new String[6];
      int count = unpack("", 29, decoded, 0);
      unpack("", 27, decoded, count);
      messages = decoded;
   }

   RewardTask(PlayerData playerData, Player player, int hasOpened, int possibleBoxesNumber) {
      this.playerData = playerData;
      this.player = player;
      this.hasOpened = hasOpened;
      this.possibleBoxesNumber = possibleBoxesNumber;
   }

   @Override public void run() {
      boolean enabled = PacketReader.isEnabled();
      for (Reward reward : playerData.getRewards()) {
         ItemStack itemStack = reward.getSaveableItem().build().clone();
         NBTItem nbt = new NBTItem(itemStack);
         nbt.removeKey(messages[3]);
         nbt.removeKey(messages[4]);
         PlayerInventory inventory = player.getInventory();
         if (inventory.firstEmpty() == -1) {
            // No free slot, so the reward is dropped at the player's location
            player.getWorld().dropItem(player.getLocation(), nbt.getItem());
            continue;
         }
         inventory.addItem(new ItemStack[] {
               nbt.getItem()
         });
      }
      playerData.setRewards(new ArrayList<>());
      if (hasOpened >= possibleBoxesNumber) {
         playerData.setCounter(0);
         for (String command : playerData.getCommands()) {
            try {
               Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(messages[0], player.getName()).replaceAll(messages[5], player.getName()));
            }
            catch (Exception e) {
               System.out.println(messages[1] + command + messages[2]);
               System.out.println(e);
            }
         }
         for (String message : playerData.getPendingMessages()) {
            Utils.sendMessage(player, message);
         }
         for (PacketHologram hologram : playerData.getActiveHolograms())
            hologram.setVisible(true);
         for (PacketHologram hologram : playerData.getPendingHolograms())
            hologram.setVisible(true);
         if (playerData.getRewardHolograms() != null && !playerData.getRewardHolograms().isEmpty()) {
            for (PacketHologram hologram : playerData.getRewardHolograms())
               hologram.setVisible(true);
         }
         playerData.getMainHologram().setVisible(true);
         playerData.setDirty(false);
         List<Location> locations = RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId()).getCrate().getLocations();
         // Resend the real blocks at the crate locations the player can see
         locations.forEach(location -> {
            if (!location.getWorld().toString().equals(player.getWorld().toString()))
               return;
            double distance = location.distance(player.getLocation());
            if (distance <= 35000.0D) {
               player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
         });
         new RewardCleanupTask(playerData).runTaskLater(RevoltCrates.getInstance(), 4L);
      }
      if (RevoltCrates.getSharedKey() == null) PacketReader.setEnabled(!enabled);
   }

   /**
    * Splits a packed string into chunks, the first 15 characters long and each further one
    * prefixed by its length, and decodes every chunk into the target array.
    */
   private static int unpack(String packed, int key, String[] target, int count) {
      int index = -1;
      int chunkLength = 15;
      if (packed.isEmpty()) return count;
      do {
         index++;
         target[count++] = buildString(key, xorChars(packed.substring(index, index + chunkLength)));
         index += chunkLength;
         if (index < packed.length()) chunkLength = packed.charAt(index);
      } while (index < packed.length());
      return count;
   }

   /**
    * Decodes an obfuscated string with the given key and interns the result.
    */
   private static String buildString(int start, char[] buffer) {
      for (int index = 0; index < buffer.length; index++) buffer[index] = (char) (start ^ buffer[index] ^ (index % 7 == 0 ? '3' : index % 7 == 1 ? '\u0007' : index % 7 == 2 ? 'r' : index % 7 == 3 ? 'Z' : index % 7 == 4 ? 'r' : index % 7 == 5 ? '{' : 'z'));
      return new String(buffer).intern();
   }

   /**
    * Converts the string to a char array, xoring the first character when it is shorter than two characters.
    */
   private static char[] xorChars(String buffer) {
      char[] arr = buffer.toCharArray();
      if (arr.length < 2) arr[0] = (char) (arr[0] ^ 'z');
      return arr;
   }
}
