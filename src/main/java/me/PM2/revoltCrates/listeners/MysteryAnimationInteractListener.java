package me.PM2.revoltCrates.listeners;

import java.util.ArrayList;
import java.util.List;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.items.ArmorStandTypeBox;
import me.PM2.revoltCrates.items.Items;
import me.PM2.revoltCrates.items.Foods;
import me.PM2.revoltCrates.items.Tools;
import me.PM2.revoltCrates.items.OtherTools;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.ArmorStandBuilder;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

public class MysteryAnimationInteractListener implements Listener {

    RevoltCrates plugin;
    Utils utils;
    CrateUtils crateUtils;
    INMSHandler nmsHandler;

    public MysteryAnimationInteractListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils,
                                            INMSHandler nmsHandler) {
        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;
        this.nmsHandler = nmsHandler;
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        Player player = event.getPlayer();

        if (!event.getRightClicked().getType().equals(EntityType.ARMOR_STAND)) {
            return;
        }

        if (plugin.hasArmorStand((ArmorStand) event.getRightClicked())) {
            event.setCancelled(true);
        }

        PlayerData pd = plugin.getPlayerData().getPlayerData(player.getUniqueId());
        if (pd == null) {
            pd = plugin.getPlayerData().createPlayerData(player.getUniqueId());
        }

        if (pd.getHologramLocations() == null ||
                pd.getHologramLocations().isEmpty()) {
            return;
        }

        if (!pd.getHologramLocations().contains(event.getRightClicked().getLocation())) {
            return;
        }

        Crate crate = RevoltCrates.getCrateHandler().findCrate(pd.getLabel());
        if (crate == null) {
            crate = pd.getCrate();
        }

        if (crate == null) {
            return;
        }

        if (!pd.isPlacedEmpty() && pd.hasPlacedLocation(event.getRightClicked().getLocation())) {
            event.setCancelled(true);
            return;
        }

        // The player has to keep the crate's minimum distance from the stand
        if (crate.getMinDistance() > 0
                && event.getRightClicked().getLocation().distance(event.getPlayer().getLocation()) < crate.getMinDistance()) {
            utils.sendMessage(event.getPlayer(), utils.color(utils.getMessage(decodedStrings[5])
                    .replaceAll(decodedStrings[10], Double.toString(crate.getMinDistance()))));
            event.setCancelled(true);
            return;
        }

        pd.addPlacedLocation(event.getRightClicked().getLocation());

        ArmorStand stand = (ArmorStand) event.getRightClicked();

        event.setCancelled(true);

        int counter = pd.getCounter();
        if (counter >= crate.getMaxOpenings()) {
            return;
        }
        int slot = counter + 1;

        stand.setHelmet(new ItemStack(Material.AIR));

        String headPose = (stand.getHeadPose().getY() == new EulerAngle(Math.toRadians(0), Math.toRadians(0), Math.toRadians(0)).getY()) ?
                decodedStrings[2] : (stand.getHeadPose().getY() == new EulerAngle(Math.toRadians(0), Math.toRadians(270),
                        Math.toRadians(0)).getY() ?
                decodedStrings[9] : (stand.getHeadPose().getY() == new EulerAngle(Math.toRadians(0), Math.toRadians(180),
                        Math.toRadians(0)).getY() ?
                decodedStrings[1] : decodedStrings[8]));

        Reward reward = crate.getRandomReward(new ArrayList<>());

        if (reward.isGiveItem()) {
            pd.getRewards().add(reward);
        }
        pd.getCommands().addAll(reward.getCommands());
        pd.getPendingMessages().addAll(reward.getMessages());

        PacketHologram hologram = pd.getMainHologram();

        ItemStack mainIcon = reward.getSaveableItem().build().clone();
        Material cachedMaterial = mainIcon.getType();

        String rewardName = null;

        if (Items.contains(cachedMaterial) || Foods.contains(cachedMaterial)
                || Tools.contains(cachedMaterial) || OtherTools.contains(cachedMaterial)) {
            // These items are shown by a separate packet hologram placed next to the stand
            ArmorStandTypeBox box = ArmorStandTypeBox.forItem(cachedMaterial, headPose);
            stand.setRightArmPose(new EulerAngle(box.getPoseX(), box.getPoseY(), box.getPoseZ()));
            String itemName = mainIcon.getItemMeta().getDisplayName();
            Location location = stand.getLocation();
            location.add(box.getOffsetX(), box.getOffsetY(), box.getOffsetZ());
            location.setYaw((float) box.getYaw());
            ArmorStandBuilder builder = new ArmorStandBuilder(location).hide()
                    .withRightArmPose(new EulerAngle(box.getPoseX(), box.getPoseY(), box.getPoseZ())).disableGravity();
            PacketHologram itemHologram = new PacketHologram("", location, location.getY(), nmsHandler,
                    (float) box.getPoseX(), (float) box.getPoseY(), (float) box.getPoseZ());
            builder.build();
            pd.addActiveHologram(itemHologram);
            new BukkitRunnable() {
                @Override
                public void run() {
                    itemHologram.setItem(mainIcon);
                }
            }.runTaskLater(RevoltCrates.getInstance(), 2L);

            try {
                if (!crate.hasCustomHologramText()) {
                    hologram.updateText(decodedStrings[6] + utils.color(itemName));
                    if (!hologram.isSpawned()) {
                        hologram.setEntityVisible(true);
                    }
                } else if (crate.getHologramText() != null
                        && !crate.getHologramText().isEmpty()
                        && !crate.getHologramText().equals("")) {
                    hologram.updateText(utils.color(crate.getHologramText().replace(decodedStrings[7], itemName)
                            .replace(decodedStrings[4], itemName)));
                    if (!hologram.isSpawned()) {
                        hologram.setEntityVisible(true);
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        } else {
            rewardName = mainIcon.getItemMeta().getDisplayName();
            stand.setHelmet(mainIcon);

            try {
                if (!crate.hasCustomHologramText()) {
                    hologram.updateText(decodedStrings[6] + utils.color(rewardName));
                    if (!hologram.isSpawned()) {
                        hologram.setEntityVisible(true);
                    }
                } else if (crate.getHologramText() != null
                        && !crate.getHologramText().isEmpty()
                        && !crate.getHologramText().equals("")) {
                    hologram.updateText(utils.color(crate.getHologramText().replace(decodedStrings[7], rewardName)
                            .replace(decodedStrings[4], rewardName)));
                    if (!hologram.isSpawned()) {
                        hologram.setEntityVisible(true);
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        rewardName = reward.getDisplayName("");
        rewardName = rewardName.replace(decodedStrings[3], "");
        rewardName = decodedStrings[3] + rewardName;

        pd.setCounter(slot);

        if (pd.getLocation() != null) {
            if (pd.getRewardHolograms() != null && !pd.getRewardHolograms().isEmpty()) {
                List<PacketHologram> holograms = pd.getRewardHolograms();
                if (holograms == null) {
                    holograms = new ArrayList<>();
                }

                for (PacketHologram hol : holograms) {
                    hol.setVisible(true);
                }
            }
            pd.setRewardHolograms(utils.createHolograms(pd.getLocation(), player, decodedStrings[11], crate,
                    rewardName, nmsHandler));
        }

        if (pd.getSecondaryLocation() != null) {
            if (pd.getPendingHolograms() != null && !pd.getPendingHolograms().isEmpty()) {
                List<PacketHologram> holograms = pd.getPendingHolograms();
                if (holograms == null) {
                    holograms = new ArrayList<>();
                }

                for (PacketHologram hol : holograms) {
                    hol.setVisible(true);
                }
                pd.clearPendingHolograms();
            }
            pd.setPendingHolograms(utils.createHolograms(pd.getSecondaryLocation(), player, decodedStrings[0], crate,
                    null, nmsHandler));
        }

        if (slot >= crate.getMaxOpenings()) {
            if (pd.getTask() != null) {
                pd.getTask().cancel();
            }
        } else {
            if (pd.getTask() != null) {
                pd.getTask().cancel();
            }
            BukkitTask task = Bukkit.getScheduler().runTaskLater(RevoltCrates.getInstance(),
                    () -> crateUtils.onPlayerJoin(event.getPlayer()), crate.getCloseDelay());
            pd.setTask(task);
        }

        PlayerData playerData = pd;
        int maxOpenings = crate.getMaxOpenings();
        new BukkitRunnable() {
            @Override
            public void run() {
                if (slot >= maxOpenings && playerData.getCounter() >= maxOpenings) {
                    crateUtils.onPlayerJoin(player);
                }
            }
        }.runTaskLater(RevoltCrates.getInstance(), 80L);
    }

    private static final String[] decodedStrings;

    private static char[] toXorChars(final String str) {
        final char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\u0066';
        }
        return charArray;
    }

    private static String decryptString(int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 6;
                    break;
                }
                case 1: {
                    mask = 89;
                    break;
                }
                case 2: {
                    mask = 101;
                    break;
                }
                case 3: {
                    mask = 10;
                    break;
                }
                case 4: {
                    mask = 9;
                    break;
                }
                case 5: {
                    mask = 126;
                    break;
                }
                default: {
                    mask = 102;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    // The strings are stored encrypted in two blocks of length-prefixed chunks
    static {
        final String[] array = new String[12];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int index = -1;
        int key = 62;
        boolean lastBlock = false;
        while (length > 0) {
            index++;
            array[count++] = decryptString(key, toXorChars(encoded.substring(index, index + chunkLength)));
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u0016';
            index = -1;
            key = 114;
            lastBlock = true;
        }
        decodedStrings = array;
    }
}
