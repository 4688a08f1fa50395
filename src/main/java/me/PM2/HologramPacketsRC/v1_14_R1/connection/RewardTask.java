package me.PM2.HologramPacketsRC.v1_14_R1.connection;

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

class RewardTask extends BukkitRunnable
{
    private final PlayerData playerData;
    private final Player player;
    private final int hasOpened;
    private final int possibleBoxesNumber;
    private static final String[] commands;

    static
    {
        // Two packed strings: each part is prefixed by its length, the first part length is given directly
        final String[] decoded = new String[6];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 15;
        int position = -1;
        int key = 120;
        boolean secondPart = false;
        while (packedLength > 0)
        {
            position++;
            decoded[index++] = decodeString(key, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) < packedLength)
            {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = 20;
            position = -1;
            key = 94;
        }
        commands = decoded;
    }
    
    RewardTask(final PlayerData playerData, final Player player, final int hasOpened, final int possibleBoxesNumber) {
        this.playerData = playerData;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }
    
    @Override
    public void run()
    {
        final RevoltCrates[] crates = PacketReader.getCrates();
        final Iterator<Reward> rewardsIterator = this.playerData.getRewards().iterator();
        // without crates the first reward is taken before checking the iterator
        boolean checkNext = crates != null;
        while (!checkNext || rewardsIterator.hasNext())
        {
            checkNext = true;
            final ItemStack item = rewardsIterator.next().getSaveableItem().build().clone();
            final NBTItem nbti = new NBTItem(item);
            nbti.removeKey(RewardTask.commands[4]);
            nbti.removeKey(RewardTask.commands[3]);
            final PlayerInventory inventory = this.player.getInventory();
            if (crates != null && inventory.firstEmpty() == -1)
            {
                this.player.getWorld().dropItem(this.player.getLocation(), nbti.getItem());
            }
            else
            {
                inventory.addItem(new ItemStack[] { nbti.getItem() });
            }
        }
        this.playerData.setRewards(new ArrayList<Reward>());
        if (crates == null || this.hasOpened >= this.possibleBoxesNumber)
        {
            if (crates != null)
            {
                this.playerData.setCounter(0);
            }
            for (final String command : this.playerData.getCommands()) {
                try {
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(RewardTask.commands[0], this.player.getName()).replaceAll(RewardTask.commands[1], this.player.getName()));
                }
                catch (Exception ex) {
                    System.out.println(new StringBuilder(RewardTask.commands[2]).append(command).append(RewardTask.commands[5]).toString());
                    System.out.println(ex);
                }
            }
            for (final String message : this.playerData.getPendingMessages()) {
                Utils.sendMessage(this.player, message);
            }
            for (final PacketHologram hologram : this.playerData.getActiveHolograms()) {
                hologram.setVisible(true);
            }
            for (final PacketHologram hologram : this.playerData.getPendingHolograms()) {
                hologram.setVisible(true);
            }
            final List<PacketHologram> rewardHolograms = this.playerData.getRewardHolograms();
            if (rewardHolograms != null) {
                for (final PacketHologram hologram : this.playerData.getRewardHolograms()) {
                    hologram.setVisible(true);
                }
            }
            this.playerData.getMainHologram().setVisible(true);
            this.playerData.setDirty(false);
            final List<Location> locations = RevoltCrates.getPlayerDataStatic().getPlayerData(this.player.getUniqueId()).getCrate().getLocations();
            locations.forEach(location -> {
                final RevoltCrates[] crates2 = PacketReader.getCrates();
                final boolean sameWorld = location.getWorld().toString().equals(this.player.getWorld().toString());
                if (crates2 == null) {
                    if (!sameWorld) {
                        this.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                    }
                    return;
                }
                // restore the real block for players in the same world within range
                if (sameWorld && location.distance(this.player.getLocation()) <= 35000.0D) {
                    this.player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                }
            });
            new RewardCleanupTask(this.playerData).runTaskLater(RevoltCrates.getInstance(), 4L);
        }
        if (RevoltCrates.getSharedKey() == null) {
            PacketReader.setCrates(new RevoltCrates[1]);
        }
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length < 2)
        {
            chars[0] = (char) (chars[0] ^ 0xC);
        }
        return chars;
    }

    private static String decodeString(int i, char[] chars)
    {
        int i1 = i;
        for (int i22 = 0, lenght = chars.length; lenght > i22; i22++)
        {
            int i23 = 12;
            switch (i22 % 7)
            {
                case 0:
                    i23 = 9;
                    break;
                case 1:
                    i23 = 82;
                    break;
                case 2:
                    i23 = 37;
                    break;
                case 3:
                    i23 = 52;
                    break;
                case 4:
                    i23 = 103;
                    break;
                case 5:
                    i23 = 60;
                    break;
            }
            i23 = i23 ^ i1;
            chars[i22] = (char) (chars[i22] ^ i23);
        }
        return new String(chars).intern();
    }
}
