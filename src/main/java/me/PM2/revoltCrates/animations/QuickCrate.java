package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class QuickCrate
extends BukkitRunnable {
    RepeatingTaskHelper taskHelper;
    private final Player player;
    private final PacketHologram hologramA;
    private final PacketHologram hologramB;
    final Location blockLocation;
    private final String crateType;
    private final Location startLocationB;
    private final Location startLocationA;
    private final Location endLocationA;
    private final Location endLocationB;
    final Reward reward;
    private final Utils utils;
    private Crate crate;
    Set<Player> viewers = new HashSet<Player>();
    int farRadiusSq = 5;
    int nearRadiusSq = 5;
    List<Object> extraPackets = new ArrayList<Object>();
    private INMSHandler nmsHandler;
    boolean hidden = false;
    boolean playerOnly = false;
    Object openPacket;
    Object closePacket;
    boolean openLid = false;
    boolean closeLid = false;
    boolean started = false;
    boolean finished = false;
    Block block;
    private static String key;
    private static final String[] strings;

    public QuickCrate(RepeatingTaskHelper taskHelper, Block block, Player player, Utils utils, Material particleItem, Crate crate, INMSHandler nmsHandler, String crateType, RevoltCrates plugin, CrateUtils crateUtils) {
        this.taskHelper = taskHelper;
        this.blockLocation = block.getLocation();
        this.crateType = crateType;
        this.player = player;
        this.nmsHandler = nmsHandler;
        this.utils = utils;
        this.block = block;
        this.setCrate(crate);
        this.hidden = crate.getDisplayMode().equalsIgnoreCase(strings[1]) || crate.getDisplayMode().equalsIgnoreCase(strings[2]);
        this.playerOnly = crate.getDisplayMode().equalsIgnoreCase(strings[5]);
        this.nearRadiusSq = RevoltCrates.viewDistance * RevoltCrates.viewDistance;
        this.farRadiusSq = crate.getRadius() * crate.getRadius();
        Location hologramALocation = this.blockLocation.clone();
        Location hologramBLocation = this.blockLocation.clone();
        Location endLocationB = this.blockLocation.clone();
        Location endLocationA = this.blockLocation.clone();
        if (block.getType() == Material.CHEST) {
            this.openPacket = nmsHandler.createChestPacket(block.getLocation(), true);
            this.closePacket = nmsHandler.createChestPacket(block.getLocation(), false);
        } else if (block.getType() == Material.ENDER_CHEST) {
            this.openPacket = nmsHandler.createEnderChestPacket(block.getLocation(), true);
            this.closePacket = nmsHandler.createEnderChestPacket(block.getLocation(), false);
        }
        float yaw;
        if (crateType.equalsIgnoreCase(strings[6]) || crateType.equalsIgnoreCase(strings[4])) {
            hologramBLocation.add(1.482, 0.75, 0.887);
            hologramBLocation.setYaw(90.0f);
            hologramALocation.add(-0.482, 0.75, 0.144);
            yaw = 270.0f;
        } else {
            hologramBLocation.add(0.875, 0.75, -0.426);
            hologramALocation.add(0.125, 0.75, 1.457);
            yaw = 180.0f;
        }
        hologramALocation.setYaw(yaw);
        this.hologramB = new PacketHologram("", hologramBLocation, hologramBLocation.getY(), this.nmsHandler, 45.0f, 0.0f, 0.0f);
        this.hologramA = new PacketHologram("", hologramALocation, hologramALocation.getY(), nmsHandler, 45.0f, 0.0f, 0.0f);
        HashSet<ItemStack> possibleRewards = new HashSet<ItemStack>();
        for (ItemStack is : crate.getPermissionRewards().keySet()) {
            boolean permitted = false;
            for (String perm : crate.getPermissionRewards().get(is)) {
                if (player.hasPermission(perm)) {
                    permitted = true;
                    break;
                }
            }
            if (permitted) {
                possibleRewards.add(is);
            }
        }
        this.reward = crate.getRandomReward(new ArrayList<>());
        this.hologramB.setItem(new ItemStack(Material.DIAMOND_SWORD));
        this.hologramA.setItem(new ItemStack(Material.DIAMOND_SWORD));
        if (crateType.equalsIgnoreCase(strings[6]) || crateType.equalsIgnoreCase(strings[4])) {
            hologramBLocation.setYaw(90.0f);
            hologramALocation.setYaw(270.0f);
            endLocationB.add(0.875, 0.25, 0.887);
            endLocationB.setYaw(90.0f);
            endLocationA.add(0.125, 0.25, 0.144);
            endLocationA.setYaw(270.0f);
            boolean legacy = utils.isLegacy();
            if (particleItem == (legacy ? Material.valueOf(strings[3]) : Material.PLAYER_HEAD)) {
                endLocationA.add(0.175, -0.3, 0.0);
                endLocationB.add(-0.175, -0.3, 0.0);
            }
        } else {
            hologramALocation.setYaw(180.0f);
            endLocationB.add(0.875, 0.25, 0.165);
            endLocationA.add(0.125, 0.25, 0.85);
            endLocationA.setYaw(180.0f);
            boolean legacy = utils.isLegacy();
            if (particleItem == (legacy ? Material.valueOf(strings[3]) : Material.PLAYER_HEAD)) {
                endLocationA.add(0.0, -0.3, -0.125);
                endLocationB.add(0.0, -0.3, 0.125);
            }
        }
        this.startLocationA = hologramALocation;
        this.startLocationB = hologramBLocation;
        this.endLocationA = endLocationA;
        this.endLocationB = endLocationB;
        new BukkitRunnable() {

            @Override
            public void run() {
                QuickCrate.this.openLid = true;
                QuickCrate.this.updateViewers();
            }
        }.runTaskLater(RevoltCrates.getInstance(), 14L);
        if (RevoltCrates.getSharedKey() == null) {
            QuickCrate.setKey(strings[0]);
        }
    }

    @Override
    public void run() {
        if (this.taskHelper.getCounter() == 14) {
            new BukkitRunnable() {
                private static final String[] texts;

                // decodes this runnable's string table
                static {
                    String[] decoded = new String[6];
                    int count = 0;
                    String packed = "";
                    int packedLength = "".length();
                    char chunkLength = '\u000f';
                    int index = -1;
                    outer:
                    while (packedLength > 0) {
                        int seed = 45;
                        index++;
                        String chunk = packed.substring(index, index + chunkLength);
                        int stage = -1;
                        while (true) {
                            String value = decrypt(seed, toChars(chunk));
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((index += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(index);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((index += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(index);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\r';
                                    index = -1;
                                    break;
                            }
                            seed = 4;
                            index++;
                            chunk = packed.substring(index, index + chunkLength);
                            stage = 0;
                        }
                    }
                    texts = decoded;
                }

                @Override
                public void run() {
                    ItemStack stack = QuickCrate.this.reward.getSaveableItem().build().clone();
                    NBTItem nbt = new NBTItem(stack);
                    if (QuickCrate.this.reward.isGiveItem()) {
                        nbt.removeKey(texts[1]);
                        nbt.removeKey(texts[0]);
                        ItemStack rewardItem = nbt.getItem();
                        if (!QuickCrate.this.reward.getSubRewards().isEmpty()
                                && MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)
                                && rewardItem != null
                                && !rewardItem.getType().equals(Material.AIR)
                                && rewardItem.getItemMeta() instanceof BlockStateMeta
                                && ((BlockStateMeta) rewardItem.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                            BlockStateMeta blockStateMeta = (BlockStateMeta) rewardItem.getItemMeta();
                            ShulkerBox shulkerBox = (ShulkerBox) blockStateMeta.getBlockState();
                            Inventory inventory = shulkerBox.getInventory();
                            for (String rewardName : QuickCrate.this.reward.getSubRewards()) {
                                inventory.addItem(new ItemStack[]{CRewards.getRewards().get(rewardName).getSaveableItem().build()});
                            }
                            blockStateMeta.setBlockState(shulkerBox);
                            shulkerBox.update();
                            rewardItem.setItemMeta(blockStateMeta);
                        }
                        PlayerInventory inv = QuickCrate.this.player.getInventory();
                        if (inv.firstEmpty() == -1) {
                            QuickCrate.this.player.getWorld().dropItem(QuickCrate.this.player.getLocation(), rewardItem);
                        } else {
                            inv.addItem(new ItemStack[]{rewardItem});
                        }
                    }
                    for (String command : new ArrayList<>(QuickCrate.this.reward.getCommands())) {
                        try {
                            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(texts[3], QuickCrate.this.player.getName()).replaceAll(texts[4], QuickCrate.this.player.getName()));
                        }
                        catch (Exception e) {
                            System.out.println(new StringBuilder(texts[5]).append(command).append(texts[2]).toString());
                            System.out.println(e);
                        }
                    }
                    for (String message : new ArrayList<>(QuickCrate.this.reward.getMessages())) {
                        QuickCrate.this.utils.sendMessage(QuickCrate.this.player, message);
                    }
                    QuickCrate.this.hologramB.setFinished(true);
                    QuickCrate.this.hologramA.setFinished(true);
                    QuickCrate.this.updateViewers();
                }

                private static char[] toChars(String s) {
                    char[] chars = s.toCharArray();
                    if (chars.length < 2) {
                        chars[0] ^= 0x13;
                    }
                    return chars;
                }

                private static String decrypt(int seed, char[] chars) {
                    for (int index = 0; index < chars.length; index++) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 113;
                                break;
                            case 1:
                                mask = 45;
                                break;
                            case 2:
                                mask = 19;
                                break;
                            case 3:
                                mask = 90;
                                break;
                            case 4:
                                mask = 115;
                                break;
                            case 5:
                                mask = 115;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    }
                    return new String(chars).intern();
                }
            }.runTaskLater(RevoltCrates.getInstance(), 60L);
            this.taskHelper.cancel();
        } else {
            Location locationA = this.utils.interpolate(this.startLocationA, this.endLocationA, 13.0, this.taskHelper.getCounter());
            Location locationB = this.utils.interpolate(this.startLocationB, this.endLocationB, 13.0, this.taskHelper.getCounter());
            if (this.crateType.equalsIgnoreCase(strings[6]) || this.crateType.equalsIgnoreCase(strings[4])) {
                locationB.setYaw(90.0f);
                locationA.setYaw(270.0f);
            } else {
                locationA.setYaw(180.0f);
            }
            this.hologramA.setLocation(locationA);
            this.hologramA.teleport(locationA);
            this.hologramA.createPassengerPacket();
            this.hologramB.setLocation(locationB);
            this.hologramB.teleport(locationB);
            this.hologramB.createPassengerPacket();
            this.taskHelper.tick();
        }
        this.updateViewers();
    }

    public Location getBlockLocation() {
        return this.blockLocation;
    }

    public Crate getCrate() {
        return this.crate;
    }

    public void setCrate(Crate crate) {
        this.crate = crate;
    }

    public void updateViewers() {
        Set<Player> playerSet = this.getNearbyPlayers();
        if (this.player != null && this.player.isOnline()) {
            playerSet.add(this.player);
        }
        playerSet.forEach(viewer -> {
            if (viewer == null) return;
            if (!viewer.isOnline()) {
                return;
            }
            if (this.viewers.contains(viewer)) {
                this.getHolograms().forEach(hologram -> {
                    if (hologram.isFinished()) {
                        this.nmsHandler.sendPacket(viewer, hologram.getEquipPacket());
                        return;
                    }
                    hologram.showTo(viewer);
                });
            } else {
                this.getHolograms().forEach(hologram -> {
                    if (hologram.isFinished()) {
                        this.nmsHandler.sendPacket(viewer, hologram.getEquipPacket());
                        return;
                    }
                    hologram.showTo(viewer, true);
                });
                this.viewers.add(viewer);
            }
            if (this.openLid) {
                this.nmsHandler.sendPacket(viewer, this.openPacket);
            }
            if (this.closeLid) {
                this.nmsHandler.sendPacket(viewer, this.closePacket);
            }
            this.extraPackets.forEach(p -> this.nmsHandler.sendPacket(viewer, p));
            this.extraPackets.clear();
        });
        this.openLid = false;
        this.closeLid = false;
        List<Object> packets = this.getPacketObjects();
        List<Player> leftViewers = new ArrayList<Player>();
        this.viewers.forEach(viewer -> {
            if (viewer == null) return;
            if (!viewer.isOnline()) {
                return;
            }
            if (playerSet.contains(viewer)) return;
            packets.forEach(p -> this.nmsHandler.sendPacket(viewer, p));
            leftViewers.add(viewer);
        });
        this.viewers.removeAll(leftViewers);
    }

    public List<PacketHologram> getHolograms() {
        ArrayList<PacketHologram> list = new ArrayList<PacketHologram>();
        if (this.hologramA != null) {
            list.add(this.hologramA);
        }
        if (this.hologramB != null) {
            list.add(this.hologramB);
        }
        return list;
    }

    public Set<Player> getNearbyPlayers() {
        if (this.hidden) {
            return new HashSet<Player>();
        }
        HashSet<Player> validPlayers = new HashSet<Player>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() != this.blockLocation.getWorld()) {
                continue;
            }
            double distanceSq = this.blockLocation.distanceSquared(player.getLocation());
            if (distanceSq >= this.nearRadiusSq) {
                continue;
            }
            // players within the crate's own radius are included, except in player-only mode
            if (distanceSq <= this.farRadiusSq && !this.playerOnly) {
                validPlayers.add(player);
            }
        }
        return validPlayers;
    }

    public void playEffect(Location location, String effect, String particle, int data) {
        Set<Player> playersNearby = this.getNearbyPlayers();
        if (this.player != null && this.player.isOnline()) {
            playersNearby.add(this.player);
        }
        playersNearby.forEach(viewer -> {
            if (viewer == null) return;
            if (!viewer.isOnline()) {
                return;
            }
            if (effect != null) {
                viewer.playEffect(location, Effect.valueOf(effect), data);
            } else {
                viewer.spawnParticle(Particle.valueOf(particle), location, data);
            }
        });
    }

    public List<Object> getPacketObjects() {
        ArrayList<Object> packets = new ArrayList<Object>();
        this.getHolograms().forEach(hologram -> packets.add(hologram.getEquipPacket()));
        return packets;
    }

    public void cleanup() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.getPacketObjects().forEach(p -> this.nmsHandler.sendPacket(player, p));
        }
        this.getHolograms().forEach(hologram -> hologram.remove());
        if (this.taskHelper == null) return;
        Bukkit.getScheduler().cancelTask(this.taskHelper.getTaskId());
        this.taskHelper = null;
    }

    public static void setKey(String key) {
        QuickCrate.key = key;
    }

    public static String getKey() {
        return key;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    private static String decrypt(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 87;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    // decodes the class's string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        setKey("");
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int index = -1;
        outer:
        while (packedLength > 0) {
            int seed = 84;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(seed, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        index = -1;
                        break;
                }
                seed = 22;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

}
