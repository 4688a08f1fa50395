package me.PM2.HologramPacketsRC.v1_14_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs 4 ticks after the final reward task. It clears the round's commands, holograms and label,
 * then calls reset().
 */
class RewardCleanupTask extends BukkitRunnable
{
    private final PlayerData playerData;
    
    RewardCleanupTask(final PlayerData playerData) {
        this.playerData = playerData;
    }
    
    @Override
    public void run()
    {
        this.playerData.setLabel("");
        // Read once, so the cancel check and the shared-key check below use the same value.
        final RevoltCrates[] crates = PacketReader.getCrates();
        this.playerData.showMainHologram();
        this.playerData.clearCommands();
        this.playerData.clearPendingHolograms();
        this.playerData.clearRewardHolograms();
        // Here the task is cancelled only when crates is not null and a task exists.
        if (crates != null && this.playerData.getTask() != null) {
            this.playerData.getTask().cancel();
        }
        this.playerData.reset();
        // The shared key is set only when PacketReader has no crates.
        if (crates == null)
        {
            RevoltCrates.setSharedKey(RewardCleanupTask.message);
        }
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        // Only an input of exactly one char gets the 0x72 xor. An empty array is returned
        // unchanged.
        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x72);
        }
        return chars;
    }

    private static String decodeString(int i, char[] chars)
    {
        int i1 = i;
        for (int i22 = 0, lenght = chars.length; lenght > i22; i22++)
        {
            // 114 is kept for position 6 of the cycle. Example: key 16 at position 0 xors with 16
            // ^ 26 = 10.
            int i23 = 114;
            switch (i22 % 7)
            {
                case 0:
                    i23 = 26;
                    break;
                case 1:
                    i23 = 7;
                    break;
                case 2:
                    i23 = 52;
                    break;
                case 3:
                    i23 = 8;
                    break;
                case 4:
                    i23 = 18;
                    break;
                case 5:
                    i23 = 42;
                    break;
            }
            i23 = i23 ^ i1;
            chars[i22] = (char) (chars[i22] ^ i23);
        }
        return new String(chars).intern();
    }

    /**
     * Set at class load, before any run() call reads it.
     */
    private static final String message = decodeString(16, toXorChars(""));
}
