/*
 * Runs four ticks after a finished reward, as scheduled by RewardTask, to return a player's crate
 * state to idle. It clears the label, shows the main hologram, clears commands and the pending and
 * reward holograms, and then resets the player data. The shared PacketReader tag decides whether
 * the stored opening task is cancelled and whether RevoltCrates' shared key is set.
 */
package me.PM2.HologramPacketsRC.v1_12_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class RewardCleanupTask extends BukkitRunnable {

    private final PlayerData playerData;

    RewardCleanupTask(PlayerData playerData) {
        this.playerData = playerData;
    }

    private static final String key =
            decodeString(98, toXoredChars(""));


    @Override
    public void run() {
        playerData.setLabel("");
        String tag = PacketReader.getTag();

        playerData.showMainHologram();
        playerData.clearCommands();
        playerData.clearPendingHolograms();
        playerData.clearRewardHolograms();
        // The stored opening task is cancelled only while the tag is null. Once the tag is set,
        // the task is left running.
        if(tag == null && playerData.getTask() != null) {
            playerData.getTask().cancel();
        }
        playerData.reset();
        if(tag != null)
            RevoltCrates.setSharedKey(key);
    }


    /**
     * Uses the same in-place XOR scheme as PacketReader with its own constants. For example, key
     * 98 at position 0 XORs with 98^125 = 31.
     */
    private static String decodeString(int key,char[] c){
        int start = c.length;
        int i = 0;
        int i1 = key;
        while (start>i){
            int c1 = 1;
            switch ( i % 7){
                case 0:c1 = 125;break;
                case 1:c1 = 115;break;
                case 2:c1 = 10;break;
                case 3:c1 = 71;break;
                case 4:c1 = 82;break;
                case 5:c1 = 99;break;
                default:break;
            }
            c[i] ^= (i1 ^ c1);
            i++;
        }
        return new String(c).intern();
    }

    private static char[] toXoredChars(String s) {
        char[] c = s.toCharArray();
        if(c.length == 1)
            c[0] ^= 0x01;
        return c;
    }
}
