/*
 * Runs after a reward sequence to return a player's crate state to idle. It clears the label,
 * shows the main hologram, empties the commands and the pending and reward holograms, cancels the
 * player's running task while the packet flag is on, and then resets the player data. RewardTask
 * schedules it four ticks after finishing, passing itself and the same PlayerData. When
 * PacketReader reports disabled, it also stores a decoded value as the shared key on RevoltCrates,
 * and RewardTask checks that key at the end of each run.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {
    final RewardTask rewardTask;
    private final PlayerData playerData;
    /**
     * Decoded once at class load and only handed to RevoltCrates when the packet flag is off.
     */
    private static final String sharedKey = decodeString(99, toXorChars(""));

    RewardCleanupTask(RewardTask rewardTask, PlayerData passedData) {
        this.rewardTask = rewardTask;
        this.playerData = passedData;
    }

    @Override
    public void run() {
        playerData.setLabel("");
        // The flag is read once, before the cleanup steps, so the cancel check and the shared-key
        // branch both act on the same value.
        boolean disabled = PacketReader.isDisabled();
        playerData.showMainHologram();
        playerData.clearCommands();
        playerData.clearPendingHolograms();
        playerData.clearRewardHolograms();
        // The null check covers players with no running task, and the cancel is skipped entirely
        // while the flag is off.
        if (!disabled && playerData.getTask() != null) {
            playerData.getTask().cancel();
        }
        playerData.reset();
        if (disabled) {
            RevoltCrates.setSharedKey(sharedKey);
        }
    }

    // single-character strings get an extra XOR before decoding
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    // XOR-decodes an embedded string with the given key and a rotating 7-value mask
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
