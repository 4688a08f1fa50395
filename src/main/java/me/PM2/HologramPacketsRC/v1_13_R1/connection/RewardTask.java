package me.PM2.HologramPacketsRC.v1_13_R1.connection;

import java.util.ArrayList;
import java.util.Iterator;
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
   private static final String[] strings;

   public void run() {
      Iterator rewardIterator = this.playerData.getRewards().iterator();

      while(PacketReader.getStrings() != null | true & rewardIterator.hasNext()) {
         Reward reward = (Reward)rewardIterator.next();
         ItemStack item = reward.getSaveableItem().build().clone();
         NBTItem nbtItem = new NBTItem(item);
         nbtItem.removeKey(strings[2]);
         nbtItem.removeKey(strings[0]);
         if (PacketReader.getStrings() == null) {
            PlayerInventory inventory = this.player.getInventory();
            if (inventory.firstEmpty() != -1) {
               this.player.getInventory().addItem(new ItemStack[]{nbtItem.getItem()});
               continue;
            }

            // No free slot: drop the item at the player's feet
            this.player.getWorld().dropItem(this.player.getLocation(), nbtItem.getItem());
         } else {
            this.player.getInventory().addItem(new ItemStack[]{nbtItem.getItem()});
         }
      }

      this.playerData.setRewards(new ArrayList());
      if (PacketReader.getStrings() == null) {
         if (this.hasOpened < this.possibleBoxesNumber) {
            if (RevoltCrates.getSharedKey() == null) {
               PacketReader.setStrings(new String[5]);
            }
            return;
         }
         this.playerData.setCounter(0);
      }

      Iterator iterator = this.playerData.getCommands().iterator();

      while(PacketReader.getStrings() != null | iterator.hasNext()) {
         String command = (String)iterator.next();

         try {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[4], this.player.getName()).replaceAll(strings[1], this.player.getName()));
         } catch (Exception e) {
            System.out.println(strings[3] + command + strings[5]);
            System.out.println(e);
         }
      }

      iterator = this.playerData.getPendingMessages().iterator();

      while(PacketReader.getStrings() != null | iterator.hasNext()) {
         String command = (String)iterator.next();
         Utils.sendMessage(this.player, command);
      }

      iterator = this.playerData.getActiveHolograms().iterator();

      while(PacketReader.getStrings() != null | iterator.hasNext()) {
         PacketHologram hologram = (PacketHologram)iterator.next();
         hologram.setVisible(true);
      }

      iterator = this.playerData.getPendingHolograms().iterator();

      while(PacketReader.getStrings() != null | iterator.hasNext()) {
         PacketHologram hologram = (PacketHologram)iterator.next();
         hologram.setVisible(true);
      }

      if (this.playerData.getRewardHolograms() != null && !this.playerData.getRewardHolograms().isEmpty()) {
         iterator = this.playerData.getRewardHolograms().iterator();

         while(PacketReader.getStrings() != null | iterator.hasNext()) {
            PacketHologram hologram = (PacketHologram)iterator.next();
            hologram.setVisible(true);
         }
      }

      this.playerData.getMainHologram().setVisible(true);
      this.playerData.setDirty(false);

      // Resend the real blocks at the crate locations to the player
      List<Location> locations = RevoltCrates.getPlayerDataStatic().getPlayerData(this.player.getUniqueId()).getCrate().getLocations();
      locations.forEach((location) -> {
         if (location.getWorld().toString().equals(this.player.getWorld().toString())) {
            if (location.distance(this.player.getLocation()) > 35000.0D) {
               return;
            }

            this.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
         }

      });
      (new RewardCleanupTask(this, this.playerData)).runTaskLater(RevoltCrates.getInstance(), 4L);

      if (RevoltCrates.getSharedKey() == null) {
         PacketReader.setStrings(new String[5]);
      }
   }

   RewardTask(final PacketHandler handler, final PlayerData playerData, final Player player, final int hasOpened, final int possibleBoxesNumber) {
      this.playerData = playerData;
      this.player = player;
      this.hasOpened = hasOpened;
      this.possibleBoxesNumber = possibleBoxesNumber;
   }

   // Decodes the string table from length-prefixed chunks of two encoded sources
   static {
      String[] decodedStrings = new String[6];
      int decodedStringsIndex = 0;
      String rawStrings = "";
      int rawStringsLen = "".length();
      char decodedStringLen = '\u000f';
      int rawStringsPos = -1;

      outer:
      while(rawStringsLen > 0) {
         int decodedStringKey = 32;
         int decodedStringPos = ++rawStringsPos;
         String decodedString = rawStrings.substring(decodedStringPos, decodedStringPos + decodedStringLen);
         int phase = -1;

         while(true) {
            String decoded = decodeString(decodedStringKey, toXorChars(decodedString));
            switch (phase) {
               case 0:
                  decodedStrings[decodedStringsIndex++] = decoded;
                  if ((rawStringsPos += decodedStringLen) < rawStringsLen) {
                     decodedStringLen = rawStrings.charAt(rawStringsPos);
                     break;
                  }

                  break outer;
               default:
                  decodedStrings[decodedStringsIndex++] = decoded;
                  if ((rawStringsPos += decodedStringLen) < rawStringsLen) {
                     decodedStringLen = rawStrings.charAt(rawStringsPos);
                     continue outer;
                  }

                  rawStrings = "";
                  rawStringsLen = "".length();
                  decodedStringLen = '\u000f';
                  rawStringsPos = -1;
                  break;
            }

            decodedStringKey = 85;
            decodedStringPos = ++rawStringsPos;
            decodedString = rawStrings.substring(decodedStringPos, decodedStringPos + decodedStringLen);
            phase = 0;
         }
      }
      strings = decodedStrings;
   }

   private static char[] toXorChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x5b;
      }

      return chars;
   }

   // XORs every character with the key and a position-dependent value
   private static String decodeString(final int key, final char[] src) {
      final int length = src.length;
      char[] chars = src;
      int cachedKey = key;
      int len = length;
      for (int idx = 0; len > idx; ++idx) {
         final char[] array = chars;
         final int key2 = cachedKey;
         int xorKey = 0;
         switch (idx % 7) {
            case 0: {
               xorKey = 97;
               break;
            }
            case 1: {
               xorKey = 112;
               break;
            }
            case 2: {
               xorKey = 108;
               break;
            }
            case 3: {
               xorKey = 93;
               break;
            }
            case 4: {
               xorKey = 30;
               break;
            }
            case 5: {
               xorKey = 104;
               break;
            }
            default: {
               xorKey = 91;
               break;
            }
         }
         final char c = (char) ((int) array[idx] ^ (key2 ^ xorKey));
         array[idx] = c;
      }
      return new String(chars).intern();
   }
}
