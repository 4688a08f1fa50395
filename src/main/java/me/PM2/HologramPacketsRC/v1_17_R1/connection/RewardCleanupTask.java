package me.PM2.HologramPacketsRC.v1_17_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled by RewardTask four ticks after the rewards are handed out and the holograms are shown
 * again.
 */
class RewardCleanupTask  extends BukkitRunnable {
    final RewardTask rewardTask;
    private final PlayerData playerData;
    private static final String SHARED_KEY = decodeString(21, xorChars(""));

    RewardCleanupTask(RewardTask rewardTask, PlayerData playerData) {
        this.rewardTask = rewardTask;
        this.playerData = playerData;
    }

    /** Clears the opening state of the player's data and cancels its running task. */
    @Override
    public void run() {
        // Read once up front, so every branch below uses one value. True here means enabled.
        boolean enabled = PacketReader.getEnabled();
        playerData.setLabel("");
        playerData.clearCommands();
        playerData.clearPendingHolograms();
        playerData.clearRewardHolograms();
        playerData.showMainHologram();
        // The player's task is cancelled only while enabled, and only when one is set.
        if (enabled && playerData.getTask() != null) {
            playerData.getTask().cancel();
        }
        playerData.reset();
        // While disabled, the shared key is set after reset().
        if (!enabled) {
            RevoltCrates.setSharedKey(SHARED_KEY);
        }
    }

    /**
     * Only a one-character array is changed; any other length is returned as it is.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    /** Decodes a string stored in encoded form. */
    private static String decodeString(int key, char[] chars) {
        // Works on the passed array in place, XORing each char with key ^ mask. The mask repeats
        // every seven positions. The result is interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
