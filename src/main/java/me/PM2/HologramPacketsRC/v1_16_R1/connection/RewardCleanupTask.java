/*
 * Delayed cleanup that RewardTask schedules four ticks after paying out rewards. It clears the
 * player's label, shows the main hologram again, empties the pending commands and both hologram
 * lists, and resets the player data. PacketReader's enabled flag is read once, and that one value
 * picks the branch. While it is enabled, the player's stored task is cancelled. While it is
 * disabled, the stored task is left alone and a decoded string is stored as the shared key on
 * RevoltCrates.
 */
package me.PM2.HologramPacketsRC.v1_16_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {

   private final PlayerData playerData;
   private static final String crateCommand = buildString(6, xorChars(""));

   RewardCleanupTask(PlayerData playerData) {
      this.playerData = playerData;
   }

   @Override
   public void run() {
      playerData.setLabel("");
      // Read once so both later branches see the same value.
      boolean disabled = PacketReader.isDisabled();

      playerData.showMainHologram();

      playerData.clearCommands();
      playerData.clearPendingHolograms();
      playerData.clearRewardHolograms();

      // The null check skips players with no stored task.
      if (!disabled && playerData.getTask() != null) playerData.getTask().cancel();
      playerData.reset();

      if (disabled) RevoltCrates.setSharedKey(crateCommand);
   }
   
   /**
    * Decodes an obfuscated string with the given key and interns the result.
    */
   private static String buildString(int start, char[] buffer) {
      // Each character is XORed with the key and with one of seven fixed characters, picked by its
      // index modulo 7.
      for (int index = 0; index < buffer.length; index++) buffer[index] = (char) (start ^ buffer[index] ^ (index % 7 == 0 ? 'c' : index % 7 == 1 ? 'm' : index % 7 == 2 ? 'd' : index % 7 == 3 ? '\u0016' : index % 7 == 4 ? '3' : index % 7 == 5 ? '~' : '\u001c'));
      return new String(buffer).intern();
   }

   /**
    * Converts the string to a char array, xoring the first character when it is a single character.
    */
   private static char[] xorChars(String buffer) {
      char[] arr = buffer.toCharArray();
      // Only a one-character array gets this extra XOR; all other arrays are returned unchanged.
      if (arr.length == 1) arr[0] = (char) (arr[0] ^ '\u001c');
      return arr;
   }
}
