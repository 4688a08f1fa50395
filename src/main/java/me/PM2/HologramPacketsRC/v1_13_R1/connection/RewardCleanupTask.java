/*
 * Resets a player's crate-opening state once the reward step is done. It clears the label, shows
 * the main hologram again, and empties the stored commands, pending holograms and reward
 * holograms. It then resets the player data. Whether the player's task is cancelled and whether
 * the shared key is set depends on whether PacketReader's static array is null. RewardTask
 * schedules it four ticks after handing out rewards.
 */
package me.PM2.HologramPacketsRC.v1_13_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {
   /**
    * Decoded once at class load; it is read only in the branch where PacketReader's array is
    * non-null.
    */
   private static final String label = decodeString(66,toXorChars(""));
   private final PlayerData playerData;

   public void run() {
      this.playerData.setLabel("");
      this.playerData.showMainHologram();
      this.playerData.clearCommands();
      this.playerData.clearPendingHolograms();
      this.playerData.clearRewardHolograms();
      // The null check on getTask avoids calling cancel when no task was stored; cancelling
      // happens before reset.
      if (PacketReader.getStrings() == null && this.playerData.getTask() != null) {
         this.playerData.getTask().cancel();
      }

      this.playerData.reset();
      if (PacketReader.getStrings() != null) {
         RevoltCrates.setSharedKey(label);
      }

   }

   /**
    * Only the player data is kept; the reward task argument is not stored.
    */
   RewardCleanupTask(final RewardTask rewardTask, final PlayerData data) {
      this.playerData = data;
   }
   /**
    * Flips a lone character with 0x79; empty and multi-character inputs pass through unchanged.
    */
   private static char[] toXorChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x79;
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
               xorKey = 110;
               break;
            }
            case 1: {
               xorKey = 96;
               break;
            }
            case 2: {
               xorKey = 1;
               break;
            }
            case 3: {
               xorKey = 10;
               break;
            }
            case 4: {
               xorKey = 111;
               break;
            }
            case 5: {
               xorKey = 106;
               break;
            }
            default: {
               xorKey = 121;
               break;
            }
         }
         final char c = (char) ((int) array[idx] ^ (key2 ^ xorKey));
         array[idx] = c;
      }
      return new String(chars).intern();
   }
}
