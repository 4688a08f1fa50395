/*
 * Scheduled task that returns one player's crate session to its idle state. It clears the label,
 * shows the main hologram again, empties the stored commands and the pending and reward hologram
 * lists, and then resets the player data. The shared PacketReader flag, read once at the start of
 * run, decides whether the player's stored task is cancelled and whether a shared key is set.
 */
package me.PM2.HologramPacketsRC.v1_16_R3.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {

    private final PlayerData playerData;
    private static final String decodedValue = decryptString(108, xorChars(""));

    RewardCleanupTask(RewardTask rewardTask, PlayerData playerData) {
        this.playerData = playerData;
    }

    @Override
    public void run() {
        // The flag is captured once, so a change to it made later in this run does not alter which
        // branches run.
        boolean disabled = !PacketReader.isEnabled();
        this.playerData.setLabel("");
        this.playerData.showMainHologram();
        this.playerData.clearCommands();
        this.playerData.clearPendingHolograms();
        this.playerData.clearRewardHolograms();
        if (!disabled) {
            // The stored task may be absent, so it is checked for null before being cancelled, and
            // this happens only while the flag is enabled.
            if (this.playerData.getTask() != null) {
                this.playerData.getTask().cancel();
            }
        }

        this.playerData.reset();
        if (disabled) {
            RevoltCrates.setSharedKey(decodedValue);
        }

    }

    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 39);
        }
        return chars;
    }

    private static String decryptString(int key, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char ch = data[i];
            int keyByte;
            switch(i % 7) {
                case 0:
                    keyByte = 57;
                    break;
                case 1:
                    keyByte = 2;
                    break;
                case 2:
                    keyByte = 106;
                    break;
                case 3:
                    keyByte = 34;
                    break;
                case 4:
                    keyByte = 49;
                    break;
                case 5:
                    keyByte = 54;
                    break;
                default:
                    keyByte = 39;
            }

            data[i] = (char)(ch ^ (keyByte ^ key));
        }

        return (new String(data)).intern();
    }
}
