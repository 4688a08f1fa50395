/*
 * Resets a player's crate session after rewards are handed out; RewardTask schedules it four ticks
 * later. It clears the label and shows the main hologram. It then empties the stored commands,
 * pending holograms and reward holograms, cancels the player's running task, and calls reset. The
 * name from PacketReader decides whether the task is cancelled and whether sharedKey is handed to
 * RevoltCrates.
 */
package me.PM2.HologramPacketsRC.v1_9_R2.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {

   private final RewardTask rewardTask;
   private final PlayerData playerData;
   /**
    * Computed once when the class loads, and passed to RevoltCrates only when the current name is
    * null.
    */
   private static final String sharedKey = decodeString(84, decodeChars(""));


   RewardCleanupTask(RewardTask rewardTask, PlayerData playerData) {
      this.rewardTask = rewardTask;
      this.playerData = playerData;
   }

   @Override
   public void run() {
      this.playerData.setLabel("");
      this.playerData.showMainHologram();
      // The name is read once, so both checks below see the same value even if another task
      // changes it meanwhile.
      String currentName = PacketReader.getCurrentName();
      this.playerData.clearCommands();
      this.playerData.clearPendingHolograms();
      this.playerData.clearRewardHolograms();
      // Checking getTask for null before cancel avoids a NullPointerException when no task is
      // stored.
      if(currentName != null && this.playerData.getTask() != null) {
         this.playerData.getTask().cancel();
      }

      this.playerData.reset();
      if(currentName == null) {
         RevoltCrates.setSharedKey(sharedKey);
      }

   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         // Only a one-character input is changed, XORed with 0x3a.
         chars[0] ^= 0x3a;
      }
      return chars;
   }

   // XOR-decodes the characters with the key and a repeating 7-value mask
   private static String decodeString(int key, char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 48;
            break;
         case 1:
            mask = 105;
            break;
         case 2:
            mask = 62;
            break;
         case 3:
            mask = 72;
            break;
         case 4:
            mask = 117;
            break;
         case 5:
            mask = 56;
            break;
         default:
            mask = 58;
         }
         // The same seven-step mask cycle as in the other tasks, but with this class's own table
         // and key.
         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

}
