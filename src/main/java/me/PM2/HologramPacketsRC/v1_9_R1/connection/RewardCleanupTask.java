/*
 * Scheduled by RewardTask four ticks after its final-box branch, run tears down the player's crate
 * session: it clears the label, shows the main hologram, empties the command, pending and reward
 * hologram lists, then resets the player data. The PacketReader state, read once up front, picks
 * the branch: 0 cancels the player's running task, while any other value stores this class's
 * decoded constant as the RevoltCrates shared key.
 */
package me.PM2.HologramPacketsRC.v1_9_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {
    final RewardTask rewardTask;
    private final PlayerData playerData;
    private static final String sharedKey = decode(83, prepare(""));

    RewardCleanupTask(RewardTask rewardTask, PlayerData data) {
        this.rewardTask = rewardTask;
        this.playerData = data;
    }

    @Override
    public void run() {
        playerData.setLabel("");
        final int i = PacketReader.getState();
        playerData.showMainHologram();
        playerData.clearCommands();
        playerData.clearPendingHolograms();
        playerData.clearRewardHolograms();

        // The null check stops a player with no running task from throwing here.
        if(i == 0 && playerData.getTask() != null) playerData.getTask().cancel();

        playerData.reset();

        if(i != 0) RevoltCrates.setSharedKey(sharedKey);
    }

    // Prepares an encoded string constant for decoding
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // Decodes an encoded string constant with the given key
    private static String decode(int key, char[] chars) {
        // Each char is XORed with key ^ mask, and the mask cycles over seven values by index % 7.
        // For example, index 8 gives mask 77, and with key 83 that char is XORed with 30.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
