/*
 * Finishes a crate session for one player after RewardTask, which schedules it four ticks later.
 * It clears the player's label, commands, pending holograms and reward holograms, shows the main
 * hologram again and resets the PlayerData. The task stored in PlayerData is cancelled only when
 * PacketReader's names array is non-null. When that array is null, RevoltCrates receives a static
 * key instead, computed once in the static block.
 */
package me.PM2.HologramPacketsRC.v1_10_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {

    private final PlayerData playerData;

    private static final String sharedKey;

    static {
        sharedKey = decryptString(0x6B, toCharArrayXor(""));
    }
    
    RewardCleanupTask(PlayerData data) {
        this.playerData = data;
    }

    @Override
    public void run() {
        playerData.setLabel("");
        playerData.showMainHologram();
        playerData.clearCommands();
        // The names array is read once here, before the hologram lists are cleared, so both null
        // checks below test the same value.
        String[] names = PacketReader.getNames();
        playerData.clearPendingHolograms();
        playerData.clearRewardHolograms();

        if (names != null && playerData.getTask() != null) {
            playerData.getTask().cancel();
        }
        // The reset happens whether or not the stored task was cancelled, and it runs after all
        // the clear calls above.
        playerData.reset();
        if (names == null) {
            RevoltCrates.setSharedKey(sharedKey);
        }
    }

    private static char[] toCharArrayXor(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] = (char) ((int) result[0] ^ 0x40);
        }

        return result;
    }

    private static String decryptString(int xorCode, char[] encryptedResult) {
        int length = encryptedResult.length;

        for(int i = 0; length > i; ++i) {
            // each position is xored with the given code and a key from a 7-entry cycle
            int key;
            switch (i % 7) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 67;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 64;
                    break;
            }
            encryptedResult[i] ^= xorCode ^ key;
        }

        return (new String(encryptedResult)).intern();
    }
}
