/*
 * Gives a crate opening's rewards to a player and, on the last allowed opening, finishes it. Each
 * reward item is copied with two NBT keys removed and either added to the inventory or dropped at
 * the player's feet. After that the reward list is cleared, stored console commands run with the
 * player's name filled in, and pending messages are sent. It then makes holograms visible, resends
 * crate block states and schedules RewardCleanupTask four ticks later. It reads, and may set,
 * PacketReader's static tag, which changes branches here and in the other tasks.
 */
package me.PM2.HologramPacketsRC.v1_12_R1.connection;

import java.util.ArrayList;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {

    private final PlayerData playerData;
    private final Player player;
    /**
     * The counter value captured when the opening began. It is compared with possibleBoxesNumber
     * to decide whether to finish.
     */
    private final int hasOpened;
    private final int possibleBoxesNumber;

    RewardTask(PlayerData playerData, Player player, int hasOpened, int possibleBoxesNumber) {
        this.playerData = playerData;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    /**
     * Seven strings decoded once at class load. By use, 0 and 6 are NBT keys, 2 is the tag value,
     * 3 and 5 are replaceAll patterns, and 4 and 1 wrap the failure log line.
     */
    private static final String[] labels;

    static {
        // two packed blocks of length-prefixed parts, each block decoded with its own key
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0014';
        int position = -1;
        int key = 97;
        boolean lastBlock = false;
        // Each part is preceded by one char that holds its length, and position starts at -1 so
        // position++ skips that char. For example, the first part is substring(0,20), then the
        // char at 20 gives the next length, and the next part starts at 21. When a block is used
        // up, the loop loads the second block with key 115 and first length 13, and it stops after
        // that block.
        while (packedLength > 0) {
            position++;
            String part = packed.substring(position, position + partLength);
            decoded[count++] = decodeString(key, toXoredChars(part));
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastBlock)
                break;
            packed = "";
            packedLength = packed.length();
            partLength = '\r';
            position = -1;
            key = 115;
            lastBlock = true;
        }
        labels = decoded;
    }


    @Override
    public void run() {
        String tag = PacketReader.getTag();
        for(Reward r : playerData.getRewards()) {
            // The NBT keys are removed from a clone of the built item, so only the copy handed out
            // changes.
            ItemStack is = r.getSaveableItem().build().clone();
            NBTItem nbtItem = new NBTItem(is);
            nbtItem.removeKey(labels[0]);
            nbtItem.removeKey(labels[6]);
            // With the tag set, the item always goes through addItem, even when firstEmpty reports
            // -1 for a full inventory.
            if( tag != null || player.getInventory().firstEmpty() != -1)
                player.getInventory().addItem(nbtItem.getItem());
            else
                player.getWorld().dropItem(player.getLocation(), nbtItem.getItem());
        }
        playerData.setRewards(new ArrayList<>());
        // Not the last opening yet. For example, hasOpened 1 of 3 returns here and skips commands,
        // messages, holograms and cleanup. With the tag set, this branch is never taken.
        if( tag == null && hasOpened < possibleBoxesNumber ) {
            if(RevoltCrates.getSharedKey() == null)
                PacketReader.setTag(labels[2]);
            return;
        }
        // The counter is reset to 0 only while the tag is null.
        if( tag == null )
            playerData.setCounter(0);


        for(String command : playerData.getCommands()) {
            try {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                        command.replaceAll(labels[3], player.getName()).replaceAll(labels[5], player.getName()));
            } catch (Exception e) {
                System.out.println(labels[4] + command + labels[1]);
                System.out.println(e);
            }
        }

        for(String message : playerData.getPendingMessages()) {
            Utils.sendMessage(player, message);
        }
        for(PacketHologram hologram : playerData.getActiveHolograms()) {
            hologram.setVisible(true);
        }
        for(PacketHologram hologram : playerData.getPendingHolograms()) {
            hologram.setVisible(true);
        }
        // Reward holograms may be null. The active and pending lists are iterated without this
        // check.
        if(playerData.getRewardHolograms() != null) {
            for(PacketHologram hologram : playerData.getRewardHolograms()) {
                hologram.setVisible(true);
            }
        }

        playerData.getMainHologram().setVisible(true);
        playerData.setDirty(false);
        // The player data is looked up again by UUID rather than using playerData, and its crate
        // must be non-null here.
        RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId()).getCrate().getLocations().forEach(l -> {
            String tag2 = PacketReader.getTag();
            boolean sameWorld = l.getWorld().toString().equals(player.getWorld().toString());
            // The ternary has lower precedence than &&, so the distance test belongs only to the
            // no-tag branch. Without the tag, a location is resent when it is in the same world,
            // compared by toString, and within 35000 blocks. With the tag set, only locations in
            // other worlds are resent.
            if(tag2 != null ? !sameWorld : sameWorld && l.distance(player.getLocation()) <= 35000) {
                player.sendBlockChange(l,l.getBlock().getType(), l.getBlock().getData());
            }
        });
        new RewardCleanupTask(playerData).runTaskLater(RevoltCrates.getInstance(), 4L);

        // Sets the tag while RevoltCrates has no shared key. RewardCleanupTask then sets that key
        // when it sees the tag.
        if(RevoltCrates.getSharedKey() == null)
            PacketReader.setTag(labels[2]);
    }

    /**
     * Uses the same in-place XOR scheme as the other tasks. For example, key 97 at position 0 XORs
     * with 97^111 = 14.
     */
    private static String decodeString(int key,char[] c){
        int start = c.length;
        int i = 0;
        int i1 = key;
        while (start>i){
            int c1 = 97;
            switch ( i % 7){
                case 0:c1 = 111;break;
                case 1:c1 = 82;break;
                case 2:c1 = 114;break;
                case 3:c1 = 27;break;
                case 4:c1 = 113;break;
                case 5:c1 = 25;break;
                default:break;
            }
            c[i] ^= (i1 ^ c1);
            i++;
        }
        return new String(c).intern();
    }

    /**
     * Only a string shorter than two chars has its first char XORed with 0x61.
     */
    private static char[] toXoredChars(String s) {
        char[] c = s.toCharArray();
        if(c.length < 2)
            c[0] ^= 0x61;
        return c;
    }
}
