/*
 * Hands out a player's crate rewards and, once the last available box is opened, finishes the
 * session. run gives each stored reward item, with two NBT keys removed, to the inventory or drops
 * it at the player's location, then empties the reward list. When hasOpened reaches
 * possibleBoxesNumber it runs the stored console commands, sends pending messages, makes every
 * hologram visible, resends the crate blocks and schedules RewardCleanupTask.
 */
package me.PM2.HologramPacketsRC.v1_10_R1.connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {

    private final PlayerData playerData;
    private final Player player;
    /**
     * Comparing these decides whether this run ends the session: with 2 of 3 boxes it only hands
     * out items, while with 3 of 3 it also runs the final steps.
     */
    private final int hasOpened, possibleBoxesNumber;

    /**
     * Has six entries: indices 2 and 5 are NBT keys removed from items, 3 and 4 are regex patterns
     * replaced by the player name, and 1 and 0 surround a failed command in the log.
     */
    private static final String[] strings;

    static {
        // the encoded data holds two sections of length-prefixed parts, decoded with different codes
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = 'b';
        int index = -1;

        outer:
        while (dataLength > 0) {
            int key = 100;
            index++;
            // partLength is a char used as a count, so each part spans that many chars after the
            // length char at index.
            String part = data.substring(index, index + partLength);
            int stage = -1;

            while (true) {
                String value = decryptString(key, toCharArrayXor(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\r';
                        index = -1;
                        break;
                }

                key = 27;
                index++;
                part = data.substring(index, index + partLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    RewardTask(PlayerData data, Player player, int hasOpened, int possibleBoxesNumber) {
        this.playerData = data;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        Iterator rewards = playerData.getRewards().iterator();

        // hand out every reward, dropping it at the player's location when the inventory is full
        while (rewards.hasNext()) {
            // The clone means the NBT edits below work on a separate copy of the built item.
            ItemStack item = ((Reward) rewards.next()).getSaveableItem().build().clone();
            NBTItem nbtItem = new NBTItem(item);
            nbtItem.removeKey(strings[5]);
            nbtItem.removeKey(strings[2]);
            PlayerInventory inventory = player.getInventory();
            // firstEmpty returns -1 only when no slot is empty, because stackable partial stacks
            // are not considered, so a full inventory drops the item.
            if (inventory.firstEmpty() != -1) {
                inventory.addItem(new ItemStack[]{nbtItem.getItem()});
            } else {
                player.getWorld().dropItem(player.getLocation(), nbtItem.getItem());
            }
        }

        // Replacing the list after delivery keeps a later run from giving the same rewards again.
        playerData.setRewards(new ArrayList());

        if (hasOpened >= possibleBoxesNumber) {
            playerData.setCounter(0);

            Iterator commands = playerData.getCommands().iterator();
            while (commands.hasNext()) {
                String command = (String) commands.next();
                try {
                    // Commands run as the console, and because replaceAll is used, strings[3] and
                    // strings[4] act as regex patterns that are both replaced with the player's
                    // name.
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                            command.replaceAll(strings[3], player.getName())
                                    .replaceAll(strings[4], player.getName()));
                } catch (Exception e) {
                    // A failing command is logged with its text and the exception, and the loop
                    // then goes on to the next command.
                    System.out.println(new StringBuilder(strings[1]).append(command).append(strings[0]).toString());
                    System.out.println(e);
                }
            }

            Iterator messages = playerData.getPendingMessages().iterator();
            while (messages.hasNext()) {
                String message = (String) messages.next();
                Utils.sendMessage(player, message);
            }

            Iterator activeHolograms = playerData.getActiveHolograms().iterator();
            while (activeHolograms.hasNext()) {
                ((PacketHologram) activeHolograms.next()).setVisible(true);
            }

            Iterator pendingHolograms = playerData.getPendingHolograms().iterator();
            while (pendingHolograms.hasNext()) {
                ((PacketHologram) pendingHolograms.next()).setVisible(true);
            }

            // Unlike the active and pending groups, the reward group is checked for null and empty
            // before it is iterated.
            if (playerData.getRewardHolograms() != null && !playerData.getRewardHolograms().isEmpty()) {
                Iterator rewardHolograms = playerData.getRewardHolograms().iterator();
                while (rewardHolograms.hasNext()) {
                    ((PacketHologram) rewardHolograms.next()).setVisible(true);
                }
            }

            playerData.getMainHologram().setVisible(true);
            playerData.setDirty(false);

            // resend the real blocks at the crate locations near the player
            List<Location> locations = RevoltCrates.getPlayerDataStatic()
                    .getPlayerData(player.getUniqueId()).getCrate().getLocations();
            locations.forEach(location -> {
                // Only locations whose world string matches the player's and that lie within 35000
                // blocks get a block change, and the world check comes first because
                // Location.distance throws for different worlds.
                if (location.getWorld().toString().equals(player.getWorld().toString())
                        && location.distance(player.getLocation()) <= 35000.0) {
                    player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }
            });

            // Cleanup runs 4 ticks later on the main thread, after this run has returned.
            new RewardCleanupTask(playerData).runTaskLater(RevoltCrates.getInstance(), 4L);
        }

        if (RevoltCrates.getSharedKey() == null) {
            // A fresh one-element array makes the names check in RewardCleanupTask see a non-null
            // value.
            PacketReader.setNames(new String[1]);
        }
    }

    private static char[] toCharArrayXor(String value) {
        char[] result = value.toCharArray();
        if (result.length < 2) {
            result[0] = (char) ((int) result[0] ^ 0x16);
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
                    key = 67;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 22;
                    break;
            }
            encryptedResult[i] ^= xorCode ^ key;
        }

        return (new String(encryptedResult)).intern();
    }
}
