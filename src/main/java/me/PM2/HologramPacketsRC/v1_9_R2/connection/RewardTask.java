/*
 * Delivers a player's stored crate rewards and, once every box has been opened, finishes the
 * session. run gives each reward item, with two NBT keys removed, to the inventory, then clears
 * the reward list. When hasOpened reaches possibleBoxesNumber it also runs the stored commands as
 * console, sends pending messages, shows the holograms again, and resends the real blocks at the
 * crate's locations. It then schedules RewardCleanupTask. The messages array, built once in the
 * static block, supplies the NBT keys, the placeholders and the log text. The name in PacketReader
 * being null changes control flow all through run.
 */
package me.PM2.HologramPacketsRC.v1_9_R2.connection;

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

   private final PacketHandler handler;
   private final PlayerData playerData;
   private final Player targetPlayer;
   /**
    * Compared with possibleBoxesNumber to decide whether this run ends the session. With 2 of 3
    * opened only rewards are given; with 3 of 3 the finishing steps run as well.
    */
   private final int hasOpened;
   private final int possibleBoxesNumber;
   /**
    * run reads entries 0 to 6.
    */
   private static final String[] messages;

   static {
      // The seven slots match indices 0 to 6 read in run. Both packed parts fill this one array in
      // turn.
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 6;
      int index = -1;
      int key = 107;
      boolean secondPart = false;

      // each chunk is preceded by its length, the first chunk of a part has length 6
      while(packedLength > 0) {
         index++;
         String chunk = packed.substring(index, index + chunkLength);
         decoded[count++] = decodeString(key, decodeChars(chunk));
         index += chunkLength;
         if(index < packedLength) {
            // The next chunk's length is stored as the char right after the current chunk, and the
            // index++ at the loop's top skips it. Trace: index -1 becomes 0, chunk is substring(0,
            // 6), index moves to 6, chunkLength becomes charAt(6), and the next chunk starts at 7.
            chunkLength = packed.charAt(index);
            continue;
         }

         if(secondPart) {
            break;
         }

         // The second packed string is read with its own key, and its results go into the array
         // right after the first part's.
         secondPart = true;
         packed = "";
         packedLength = "".length();
         chunkLength = 6;
         index = -1;
         key = 57;
      }

      messages = decoded;
   }


   RewardTask(PacketHandler handler, PlayerData playerData, Player targetPlayer, int hasOpened, int possibleBoxesNumber) {
      this.handler = handler;
      this.playerData = playerData;
      this.targetPlayer = targetPlayer;
      this.hasOpened = hasOpened;
      this.possibleBoxesNumber = possibleBoxesNumber;
   }

   @Override
   public void run() {

      String currentName = PacketReader.getCurrentName();
      Iterator rewardIterator = this.playerData.getRewards().iterator();
      // When the name is null, the first pass skips hasNext and calls next once without checking.
      // After that the loop is an ordinary hasNext loop.
      boolean checkNextReward = currentName != null;
      while(!checkNextReward || rewardIterator.hasNext()) {
         checkNextReward = true;
         Reward reward = (Reward)rewardIterator.next();
         // The clone lets the NBT key removal below act on a copy.
         ItemStack item = reward.getSaveableItem().build().clone();
         NBTItem nbtItem = new NBTItem(item);
         nbtItem.removeKey(messages[6]);
         nbtItem.removeKey(messages[1]);
         PlayerInventory inventory = this.targetPlayer.getInventory();
         if(currentName != null) {
            // firstEmpty returns -1 when no slot is free, and the item is then dropped at the
            // player's feet. With a null name the item always goes to addItem, and any leftover
            // that addItem returns is ignored.
            if(inventory.firstEmpty() == -1) {
               this.targetPlayer.getWorld().dropItem(this.targetPlayer.getLocation(), nbtItem.getItem());
               continue;
            }
         }

         inventory.addItem(new ItemStack[]{nbtItem.getItem()});
      }

      // The reward list is swapped for a new empty list so these rewards are not handed out again
      // if the task runs again.
      this.playerData.setRewards(new ArrayList());
      if(currentName == null || this.hasOpened >= this.possibleBoxesNumber) {
         if(currentName != null) {
            this.playerData.setCounter(0);
         }

         Iterator commandsIt = this.playerData.getCommands().iterator();
         boolean checkNextCommand = currentName != null;
         while(!checkNextCommand || commandsIt.hasNext()) {
            checkNextCommand = true;
            String command = (String)commandsIt.next();
            try {
               // Each command runs as the console, with both placeholders, used as regular
               // expressions by replaceAll, replaced by the player's name. A failing command is
               // caught and logged, so the rest still run.
               Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(messages[2], this.targetPlayer.getName()).replaceAll(messages[4], this.targetPlayer.getName()));
            } catch (Exception e) {
               System.out.println(messages[0] + command + messages[3]);
               System.out.println(e);
            }
         }

         // without a current name the remaining steps fail
         if(currentName == null) {
            throw new ClassCastException();
         }

         Iterator messagesIt = this.playerData.getPendingMessages().iterator();
         while(messagesIt.hasNext()) {
            String message = (String)messagesIt.next();
            Utils.sendMessage(this.targetPlayer, message);
         }

         Iterator activeHologramsIt = this.playerData.getActiveHolograms().iterator();
         while(activeHologramsIt.hasNext()) {
            PacketHologram pHolo = (PacketHologram)activeHologramsIt.next();
            pHolo.setVisible(true);
         }

         Iterator pendingHologramsIt = this.playerData.getPendingHolograms().iterator();
         while(pendingHologramsIt.hasNext()) {
            PacketHologram pendingHolo = (PacketHologram)pendingHologramsIt.next();
            pendingHolo.setVisible(true);
         }

         List rewardHolograms = this.playerData.getRewardHolograms();
         // Only this list is checked for null before it is iterated.
         if(rewardHolograms != null && !this.playerData.getRewardHolograms().isEmpty()) {
            Iterator rewardHologramsIt = this.playerData.getRewardHolograms().iterator();
            while(rewardHologramsIt.hasNext()) {
               PacketHologram rewardHolo = (PacketHologram)rewardHologramsIt.next();
               rewardHolo.setVisible(true);
            }
         }

         this.playerData.getMainHologram().setVisible(true);
         this.playerData.setDirty(false);
         // The crate is looked up again through the static player data by UUID, not through
         // this.playerData.
         List<Location> blockLocations = RevoltCrates.getPlayerDataStatic().getPlayerData(this.targetPlayer.getUniqueId()).getCrate().getLocations();
         blockLocations.forEach(location -> {
            String currentName1 = PacketReader.getCurrentName();
            // Worlds are compared by their toString text.
            boolean sameWorld = location.getWorld().toString().equals(this.targetPlayer.getWorld().toString());
            // With a null name the test is reversed: only locations in a different world get their
            // block resent.
            if(currentName1 == null) {
               if(!sameWorld) {
                  this.targetPlayer.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
               }
               return;
            }

            if(!sameWorld) {
               return;
            }

            // Within the same world, a block is resent only when it lies no more than 35000 blocks
            // from the player.
            if(location.distance(this.targetPlayer.getLocation()) <= 35000.0D) {
               this.targetPlayer.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            }
         });

         // Cleanup runs four ticks after this run, once the items, commands and holograms above
         // have been handled.
         new RewardCleanupTask(this, this.playerData).runTaskLater(RevoltCrates.getInstance(), 4L);
      }

      // While RevoltCrates holds no shared key, the name is set to messages[5], so later runs take
      // the non-null branches.
      if(RevoltCrates.getSharedKey() == null) {
         PacketReader.setCurrentName(messages[5]);
      }
   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         // A one-character input is XORed with 0x27 before decodeString.
         chars[0] ^= 0x27;
      }
      return chars;
   }

   // XOR-decodes the characters with the key and a repeating 7-value mask
   private static String decodeString(int key, char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 118;
            break;
         case 1:
            mask = 35;
            break;
         case 2:
            mask = 35;
            break;
         case 3:
            mask = 45;
            break;
         case 4:
            mask = 27;
            break;
         case 5:
            mask = 108;
            break;
         default:
            mask = 39;
         }
         // Each character is XORed with key ^ mask, and the mask table repeats every seven
         // characters.
         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
