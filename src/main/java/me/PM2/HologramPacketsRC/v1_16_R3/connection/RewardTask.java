package me.PM2.HologramPacketsRC.v1_16_R3.connection;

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
import org.bukkit.scheduler.BukkitRunnable;

class RewardTask extends BukkitRunnable {

    private final PlayerData playerData;
    private final Player player;
    private final int hasOpened;
    private final int possibleBoxesNumber;
    private static final String[] strings;

    // unpacks two packed sources, each made of length-prefixed segments
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0006';
        int offset = -1;
        outer:
        while (packedLength > 0) {
            int key = 85;
            offset++;
            String segment = packed.substring(offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, xorChars(segment));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((offset += segmentLength) < packedLength) {
                        segmentLength = packed.charAt(offset);
                    } else {
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((offset += segmentLength) < packedLength) {
                        segmentLength = packed.charAt(offset);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    segmentLength = '\u0014';
                    offset = -1;
                }
                key = 50;
                offset++;
                segment = packed.substring(offset, offset + segmentLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    RewardTask(PacketHandler handler, PlayerData playerData, Player player, int hasOpened, int possibleBoxesNumber) {
        this.playerData = playerData;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
        boolean disabled = PacketReader.isDisabled();
        Iterator iterator = this.playerData.getRewards().iterator();
        // while disabled, the first element of a list is taken without a hasNext() check
        boolean checkNext = !disabled;

        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Reward reward = (Reward)iterator.next();
            ItemStack itemStack = reward.getSaveableItem().build().clone();
            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.removeKey(strings[4]);
            nbtItem.removeKey(strings[1]);
            if (!disabled && this.player.getInventory().firstEmpty() == -1) {
                this.player.getWorld().dropItem(this.player.getLocation(), nbtItem.getItem());
            } else {
                this.player.getInventory().addItem(new ItemStack[]{nbtItem.getItem()});
            }
        }

        this.playerData.setRewards(new ArrayList());
        // the rest only runs once every box has been opened
        if (disabled || this.hasOpened >= this.possibleBoxesNumber) {
            if (!disabled) {
                this.playerData.setCounter(0);
            }

            iterator = this.playerData.getCommands().iterator();
            checkNext = !disabled;
            while (!checkNext || iterator.hasNext()) {
                checkNext = true;
                String command = (String)iterator.next();
                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[2], this.player.getName()).replaceAll(strings[5], this.player.getName()));
                } catch (Exception exception) {
                    System.out.println(new StringBuilder(strings[0]).append(command).append(strings[3]).toString());
                    System.out.println(exception);
                }
            }

            iterator = this.playerData.getPendingMessages().iterator();
            if (disabled) {
                // the iterator itself is cast to a command here, which always fails
                String command = (String)(Object)iterator;
            }

            while (iterator.hasNext()) {
                String command = (String)iterator.next();
                Utils.sendMessage(this.player, command);
            }

            iterator = this.playerData.getActiveHolograms().iterator();
            while (iterator.hasNext()) {
                PacketHologram holo = (PacketHologram)iterator.next();
                holo.setVisible(true);
            }

            iterator = this.playerData.getPendingHolograms().iterator();
            while (iterator.hasNext()) {
                PacketHologram holo = (PacketHologram)iterator.next();
                holo.setVisible(true);
            }

            if (this.playerData.getRewardHolograms() != null) {
                iterator = this.playerData.getRewardHolograms().iterator();
                while (iterator.hasNext()) {
                    PacketHologram holo = (PacketHologram)iterator.next();
                    holo.setVisible(true);
                }
            }

            this.playerData.getMainHologram().setVisible(true);
            this.playerData.setDirty(false);
            List<Location> locations = RevoltCrates.getPlayerDataStatic().getPlayerData(this.player.getUniqueId()).getCrate().getLocations();
            locations.forEach((loc) -> {
                boolean disabled_ = PacketReader.isDisabled();
                boolean sameWorld = loc.getWorld().toString().equals(this.player.getWorld().toString());
                if (disabled_) {
                    if (!sameWorld) {
                        this.player.sendBlockChange(loc, loc.getBlock().getType(), loc.getBlock().getData());
                    }
                    return;
                }
                if (sameWorld) {
                    if (Double.compare(loc.distance(this.player.getLocation()), 35000.0D) <= 0) {
                        this.player.sendBlockChange(loc, loc.getBlock().getType(), loc.getBlock().getData());
                    }
                }

            });
            if (!disabled) {
                (new RewardCleanupTask(this, this.playerData)).runTaskLater(RevoltCrates.getInstance(), 4L);
            }
        }

        if (RevoltCrates.getSharedKey() != null) {
            return;
        }
        PacketReader.setDisabled(!disabled);
    }

    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 121);
        }
        return chars;
    }

    private static String decryptString(int key, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char ch = data[i];
            int keyByte;
            switch(i % 7) {
                case 0:
                    keyByte = 65;
                    break;
                case 1:
                    keyByte = 15;
                    break;
                case 2:
                    keyByte = 109;
                    break;
                case 3:
                    keyByte = 37;
                    break;
                case 4:
                    keyByte = 69;
                    break;
                case 5:
                    keyByte = 11;
                    break;
                default:
                    keyByte = 121;
            }

            data[i] = (char)(ch ^ (keyByte ^ key));
        }

        return (new String(data)).intern();
    }
}
