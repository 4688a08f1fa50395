package me.PM2.HologramPacketsRC.v1_17_R1.connection;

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

/**
 * Hands the pending rewards to the player and, once enough boxes have been opened,
 * runs the stored commands, shows the holograms again and schedules the cleanup.
 * */
class RewardTask extends BukkitRunnable {
    final PacketHandler handler;
    private final PlayerData playerData;
    private final Player player;
    private final int hasOpened;
    private final int possibleBoxesNumber;

    private static final String[] STRINGS;

    // Unpacks the encoded strings
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        outer:
        while (packedLength > 0) {
            int key = 80;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, xorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 85;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        STRINGS = decoded;
    }

    RewardTask(PacketHandler handler, PlayerData playerData, Player player, int hasOpened, int possibleBoxesNumber) {
        this.handler = handler;
        this.playerData = playerData;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        boolean disabled = PacketReader.isDisabled();
        Iterator rewards = this.playerData.getRewards().iterator();

        // While disabled the first entry is taken without checking for one
        boolean takeUnchecked = disabled;
        while (takeUnchecked || rewards.hasNext()) {
            takeUnchecked = false;
            ItemStack stack = ((Reward)rewards.next()).getSaveableItem().build().clone();
            NBTItem item = new NBTItem(stack);
            item.removeKey(STRINGS[5]);
            item.removeKey(STRINGS[1]);
            PlayerInventory inventory = this.player.getInventory();
            if (!disabled && inventory.firstEmpty() == -1) {
                this.player.getWorld().dropItem(this.player.getLocation(), item.getItem());
                continue;
            }

            inventory.addItem(new ItemStack[]{item.getItem()});
        }

        this.playerData.setRewards(new ArrayList<>());
        if (disabled || this.hasOpened >= this.possibleBoxesNumber) {
            if (!disabled) {
                this.playerData.setCounter(0);
            }

            Iterator commands = this.playerData.getCommands().iterator();
            boolean takeCommandUnchecked = disabled;
            while (takeCommandUnchecked || commands.hasNext()) {
                takeCommandUnchecked = false;
                String command = (String)commands.next();

                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(STRINGS[2], this.player.getName()).replaceAll(STRINGS[0], this.player.getName()));
                } catch (Exception e) {
                    System.out.println(STRINGS[4] + command + STRINGS[3]);
                    System.out.println(e);
                }
            }

            if (disabled) {
                return;
            }

            Iterator messages = this.playerData.getPendingMessages().iterator();
            while (messages.hasNext()) {
                String message = (String)messages.next();
                Utils.sendMessage(this.player, message);
            }

            Iterator holograms = this.playerData.getPendingHolograms().iterator();
            while (holograms.hasNext()) {
                ((PacketHologram)holograms.next()).setVisible(true);
            }

            holograms = this.playerData.getActiveHolograms().iterator();
            while (holograms.hasNext()) {
                ((PacketHologram)holograms.next()).setVisible(true);
            }

            if (this.playerData.getRewardHolograms() != null) {
                List rewardHolograms = this.playerData.getRewardHolograms();
                if (!rewardHolograms.isEmpty()) {
                    holograms = this.playerData.getRewardHolograms().iterator();
                    while (holograms.hasNext()) {
                        ((PacketHologram)holograms.next()).setVisible(true);
                    }
                }
            }

            this.playerData.getMainHologram().setVisible(true);
            this.playerData.setDirty(false);
            List<Location> locations = RevoltCrates.getPlayerDataStatic().getPlayerData(this.player.getUniqueId()).getCrate().getLocations();
            locations.forEach((location) -> {
                boolean enabled = PacketReader.getEnabled();
                boolean sameWorld = location.getWorld().toString().equals(this.player.getWorld().toString());
                if (!enabled) {
                    if (!sameWorld) {
                        this.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                    return;
                }
                if (!sameWorld) {
                    return;
                }

                double distance = location.distance(this.player.getLocation());
                if (distance <= 35000.0) {
                    this.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }

            });
            (new RewardCleanupTask(this, this.playerData)).runTaskLater(RevoltCrates.getInstance(), 4L);
        }

        if (RevoltCrates.getSharedKey() != null) {
            return;
        }
        PacketReader.setEnabled(!disabled);
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    /** Decodes a string stored in encoded form. */
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
