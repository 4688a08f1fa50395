/*
 * Hands a player the rewards stored in their data and, once the number of opened boxes reaches the
 * possible number, ends the crate session. Each reward item is cloned and stripped of two NBT
 * keys, then added to the inventory, or dropped at the player's feet when no slot is empty. After
 * that, the reward list is swapped for an empty one. On completion it resets the counter, runs the
 * saved commands from the console with the player's name filled in, sends pending messages, shows
 * every hologram, and resends the real crate blocks. It then schedules RewardCleanupTask four
 * ticks later. The NBT keys, placeholders and log text all come from the static strings table.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.connection;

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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {
    final PacketHandler handler;
    private final PlayerData playerData;
    private final Player player;
    /**
     * Compared against possibleBoxesNumber: with 3 of 3 opened the session-ending branch runs,
     * while with 2 of 3 only the items are given out.
     */
    private final int hasOpened;
    private final int possibleBoxesNumber;

    RewardTask(PacketHandler handler, PlayerData playerData, Player player, int hasOpened, int possibleBoxesNumber) {
        this.handler = handler;
        this.playerData = playerData;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    private static final String[] strings;

    static {
        // Six slots, matching the indices 0 to 5 that run reads.
        String[] decoded = new String[6];
        int count = 0;
        // each packed string holds its entries, every entry preceded by its length
        String packed = "";
        int packedLength = packed.length();
        int entryLength = 'b';
        int index = -1;
        boolean secondPart = false;
        // Entries are cut from the first packed string until its end, and then the same walk
        // repeats over the second one; secondPart ends the loop after that pass. The first entry's
        // length in each pass comes from the code rather than from the string.
        while (packedLength > 0) {
            index++;
            decoded[count++] = decodeString(126, toXorChars(packed.substring(index, index + entryLength)));
            // Moves past the entry, so the character at index is the next entry's length; the
            // index++ at the top of the loop then steps over it.
            index += entryLength;
            if (index < packedLength) {
                entryLength = packed.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            entryLength = '\u0014';
            index = -1;
        }
        strings = decoded;
    }

    @Override
    public void run() {
        for (Reward reward : playerData.getRewards()) {
            // Working on a clone keeps the NBT key removal below from reaching the item that build
            // returned.
            ItemStack item = reward.getSaveableItem().build().clone();

            NBTItem nbtItem = new NBTItem(item);
            nbtItem.removeKey(strings[4]);
            nbtItem.removeKey(strings[5]);
            item = nbtItem.getItem();

            PlayerInventory inv = player.getInventory();
            // firstEmpty gives -1 when no slot is empty, and then the item is dropped even if it
            // could have stacked onto a partial stack.
            if (inv.firstEmpty() != -1) {
                inv.addItem(item);
            } else {
                player.getWorld().dropItem(player.getLocation(), item);
            }
        }
        // Replacing the list means a later run for this player does not hand out the same rewards
        // again.
        playerData.setRewards(new ArrayList<>());

        if (hasOpened >= possibleBoxesNumber) {
            playerData.setCounter(0);
            for (String command : playerData.getCommands()) {
                try {
                    // replaceAll treats strings[1] and strings[2] as regular expressions, and in
                    // the player-name replacement the characters $ and \ have special meaning.
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[1], player.getName()).replaceAll(strings[2], player.getName()));
                } catch (Exception e) {
                    System.out.println(new StringBuilder(strings[3]).append(command).append(strings[0]).toString());
                    System.out.println(e);
                }
            }

            for (String message : playerData.getPendingMessages()) {
                Utils.sendMessage(player, message);
            }
            for (PacketHologram hologram : playerData.getActiveHolograms()) {
                hologram.setVisible(true);
            }
            for (PacketHologram hologram : playerData.getPendingHolograms()) {
                hologram.setVisible(true);
            }

            if (playerData.getRewardHolograms() != null && !playerData.getRewardHolograms().isEmpty()) {
                for (PacketHologram hologram : playerData.getRewardHolograms()) {
                    hologram.setVisible(true);
                }
            }
            playerData.getMainHologram().setVisible(true);
            playerData.setDirty(false);

            // restore the real blocks at the crate's placed locations for this player
            RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId()).getCrate().getLocations().forEach(l -> {
                // The world check comes first because Location.distance throws for locations in
                // different worlds, and the && skips it in that case; blocks are resent only
                // within 35000 blocks.
                if (l.getWorld().toString().equals(player.getWorld().toString()) && l.distance(player.getLocation()) <= 35000D) {
                    // Sends the block's current type and data to this player alone, replacing
                    // whatever fake block the client was shown at that spot.
                    player.sendBlockChange(l, l.getBlock().getType(), l.getBlock().getData());
                }
            });

            // Runs on the plugin scheduler four ticks after this run, only when the session ends.
            new RewardCleanupTask(this, playerData).runTaskLater(RevoltCrates.getInstance(), 4L);
        }

        // Once a shared key has been stored, run returns here and leaves the packet flag
        // untouched.
        if (RevoltCrates.getSharedKey() != null) {
            return;
        }
        PacketReader.setEnabled(!PacketReader.isDisabled());
    }

    // single-character strings get an extra XOR before decoding
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    // XOR-decodes an embedded string with the given key and a rotating 7-value mask
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 111;
                    break;
                case 4:
                    mask = 15;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
