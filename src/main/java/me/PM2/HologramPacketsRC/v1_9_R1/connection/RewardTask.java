package me.PM2.HologramPacketsRC.v1_9_R1.connection;

import java.util.ArrayList;

import me.PM2.revoltCrates.RevoltCrates;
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
    private static final String[] messages;
    private final PlayerData playerData;
    private final Player player;
    private final int hasOpened;
    private final int possibleBoxesNumber;

    // Decodes the encoded string pool, chunk by chunk
    static {
        String[] decoded = new String[6];
        int count = 0;
        String pool = "";
        int poolLength = "".length();
        char chunkLength = 'b';
        int offset = -1;
        chunks: while (poolLength > 0) {
            int key = 72;
            offset++;
            String chunk = pool.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < poolLength) {
                            chunkLength = pool.charAt(offset);
                            break;
                        }
                        break chunks;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < poolLength) {
                            chunkLength = pool.charAt(offset);
                            continue chunks;
                        }
                        pool = "";
                        poolLength = "".length();
                        chunkLength = '\u000f';
                        offset = -1;
                        break;
                }
                key = 68;
                offset++;
                chunk = pool.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        messages = decoded;
    }

    RewardTask(PacketHandler handler, PlayerData data, Player player, int hasOpened, int possibleBoxesNumber) {
        this.handler = handler;
        this.playerData = data;
        this.player = player;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }

    @Override
    public void run() {
            final int state = PacketReader.getState();

            for(Reward reward : playerData.getRewards()) {
                final ItemStack item = reward.getSaveableItem().build().clone();
                final NBTItem nbtItem = new NBTItem(item);
                nbtItem.removeKey(messages[5]);
                nbtItem.removeKey(messages[2]);
                final PlayerInventory playerInventory = player.getInventory();

                if(playerInventory.firstEmpty() != -1)
                    playerInventory.addItem(nbtItem.getItem());
                else
                    player.getWorld().dropItem(player.getLocation(), nbtItem.getItem());
            }

            playerData.setRewards(new ArrayList<>());


            if(hasOpened >= possibleBoxesNumber) {
                playerData.setCounter(0);
                playerData.getCommands().forEach(command -> {
                    try {
                        /* Run the command from the console */
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(messages[4], player.getName()).replaceAll(messages[3], player.getName()));
                    } catch (Exception e) {
                        System.out.println(messages[1] + command + messages[0]);
                        System.out.println(e);
                    }
                });


                playerData.getPendingMessages().forEach(message -> Utils.sendMessage(player, message));

                playerData.getActiveHolograms().forEach(hologram -> hologram.setVisible(true));

                playerData.getPendingHolograms().forEach(hologram -> hologram.setVisible(true));

                if(playerData.getRewardHolograms() != null && !playerData.getRewardHolograms().isEmpty()) {
                    playerData.getRewardHolograms().forEach(hologram -> hologram.setVisible(true));
                }

                playerData.getMainHologram().setVisible(true);

                playerData.setDirty(false);

                RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId()).getCrate().getLocations().forEach(location -> {
                    if (!location.getWorld().toString().equals(player.getWorld().toString())) return;
                    if (location.distance(player.getLocation()) <= 35000)
                        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                });

                new RewardCleanupTask(this, playerData).runTaskLater(RevoltCrates.getInstance(), 4L);

            }

            if(RevoltCrates.getSharedKey() == null)
                PacketReader.setState(state + 1);
    }

    // Prepares an encoded string constant for decoding
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    // Decodes an encoded string constant with the given key
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
