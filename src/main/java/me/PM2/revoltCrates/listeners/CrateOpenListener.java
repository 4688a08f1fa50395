package me.PM2.revoltCrates.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.BoxOpening;
import me.PM2.revoltCrates.animations.NoAnimation;
import me.PM2.revoltCrates.animations.RouletteAnimation;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class CrateOpenListener implements Listener {

    RevoltCrates plugin;
    Utils utils;
    CrateUtils crateUtils;
    private boolean particlesEnabled = false;
    private boolean sneakRequired = false;
    final INMSHandler nmsHandler;

    // a non-zero value switches the listener off
    private static int activeCount = 0;
    public static void setActiveCount(int i) {
        CrateOpenListener.activeCount = i;
    }
    public static int getActiveCount() {
        return activeCount;
    }
    public static int checkGuard() {
        if (getActiveCount() == 0) {
            return 84;
        } else {
            return 0;
        }
    }

    public CrateOpenListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
        int guard = CrateOpenListener.getActiveCount();
        nmsHandler = NameTagAPI.getNmsHandler();
        this.plugin = plugin;
        this.utils = utils;
        if (guard == 0) {
            this.crateUtils = crateUtils;
            if (plugin.getConfig().contains(strings[9])) {
                particlesEnabled = plugin.getConfig().getBoolean(strings[9]);
            }
        } else {
            particlesEnabled = plugin.getConfig().getBoolean(strings[9]);
        }
        if (plugin.getConfig().contains(strings[24])) {
            sneakRequired = plugin.getConfig().getBoolean(strings[24]);
        }
        if (RevoltCrates.getSharedKey() == null) {
            CrateOpenListener.setActiveCount(CrateOpenListener.getActiveCount() + 1);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (CrateOpenListener.checkGuard() == 0) {
            return;
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
        {
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                if (event.getHand() == EquipmentSlot.OFF_HAND) {
                    return;
                }
            }
            Location location = event.getClickedBlock().getLocation();
            LocationHandler lHandler = plugin.getLocationHandler();
            LocationConfigInfo linfo = lHandler.findByName(strings[5] + location.getWorld().getName() + strings[6] + location.getX() + strings[21] + location.getY() + strings[17] + location.getZ());
            if (linfo != null) {
                if (RevoltCrates.getCrateHandler().findCrate(linfo.getCrateName()) != null) {
                    PlayerData data = plugin.getPlayerData().getPlayerData(event.getPlayer().getUniqueId());
                    if (data == null) {
                        data = new PlayerData(event.getPlayer().getUniqueId());
                        plugin.getPlayerData().addPlayerData(data);
                    }
                    if (data.isDirty()) {
                        utils.sendMessage(event.getPlayer(), utils.formatMessage(strings[10]));
                        event.setCancelled(true);
                        return;
                    }
                    String label = linfo.getCrateName();
                    Crate crate = RevoltCrates.getCrateHandler().findCrate(label);
                    event.setCancelled(true);
                    boolean skipUseCheck = crate.getAnimationType().equalsIgnoreCase(strings[25]) && crate.getAnimationType().equalsIgnoreCase(strings[22]);
                    if (!skipUseCheck && crate.getMode().equalsIgnoreCase(strings[27]) && crate.isInUse(location)) {
                        utils.sendMessage(event.getPlayer(), strings[3]);
                        return;
                    }
                    if (crate.getAvailableRewards(event.getPlayer()).isEmpty() || crate.getAvailableRewards(event.getPlayer()).size() == 0) {
                        utils.sendMessage(event.getPlayer(), strings[13]);
                        return;
                    }
                    Block actualBlock = event.getClickedBlock();
                    BlockState state = actualBlock.getState();
                    String crateType = linfo.getCrateType();
                    if (crate.isDisabled()) {
                        event.setCancelled(true);
                        return;
                    }
                    if (crate.isInUse(event.getClickedBlock().getLocation())) {
                        if (!crate.getAnimationType().equalsIgnoreCase(strings[11]) || !this.particlesEnabled) {
                            event.setCancelled(true);
                            return;
                        }
                    }
                    final Player player = event.getPlayer();
                    int index = -1;
                    boolean hasKeyItem = false;
                    ItemStack key = crate.getKeyItem();
                    Inventory inv = player.getInventory();
                    if (sneakRequired) {
                        // only the held item counts as a key
                        ItemStack heldItem = null;
                        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                            heldItem = player.getInventory().getItemInMainHand().clone();
                        } else {
                            heldItem = player.getItemInHand().clone();
                        }
                        heldItem.setAmount(1);
                        if (heldItem.isSimilar(key)) {
                            hasKeyItem = true;
                            index = player.getInventory().getHeldItemSlot();
                            data.setEnabled(true);
                        }
                    } else {
                        // the last matching slot is used
                        for (int i = 0; i < inv.getSize(); i++) {
                            ItemStack stack = (inv.getItem(i) == null ? null : inv.getItem(i).clone());
                            if (stack == null)
                                continue;
                            stack.setAmount(1);
                            if (stack.isSimilar(key)) {
                                hasKeyItem = true;
                                index = i;
                                data.setEnabled(true);
                            }
                        }
                    }
                    if (!hasKeyItem) {
                        // no physical key: fall back to stored virtual keys
                        int count = 0;
                        HashMap<String, Integer> counts = data.getCounts();
                        if (counts != null && !counts.isEmpty() && counts.containsKey(label)) {
                            count = data.getCount(label);
                        }
                        if (count <= 0) {
                            utils.sendMessage(player, utils.getMessages().get(strings[8]));
                            event.setCancelled(true);
                            return;
                        }
                        data.setCount(label, count - 1);
                        data.setEnabled(false);
                    }
                    if (hasKeyItem) {
                        ItemStack stack = player.getInventory().getItem(index);
                        int amount = stack.getAmount();
                        if (amount > 1) {
                            player.getInventory().getItem(index).setAmount(player.getInventory().getItem(index).clone().getAmount() - 1);
                        } else {
                            player.getInventory().setItem(index, new ItemStack(Material.AIR));
                        }
                    }
                    boolean keyall = crate.getAnimationType().equalsIgnoreCase(strings[22]);
                    if (keyall) {
                        event.setCancelled(true);
                        new NoAnimation(crate, player, utils);
                        return;
                    }
                    boolean sneaking = player.isSneaking();
                    if (sneaking && crate.isQuickOpenEnabled()) {
                        new NoAnimation(crate, player, utils);
                        event.setCancelled(true);
                        return;
                    }
                    data.setDirty(true);
                    if (!crate.getAnimationType().equalsIgnoreCase(strings[22])) {
                        boolean multiple = crate.getAnimationType().equalsIgnoreCase(strings[11]);
                        if (!multiple) {

                            new BukkitRunnable() {

                                @Override
                                public void run() {
                                    boolean canDisable = false;

                                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                                        ItemStack held = player.getInventory().getItemInMainHand();
                                        if (held.getAmount() == 0 || held.getType().equals(Material.AIR)) {
                                            canDisable = true;
                                        }
                                    } else {
                                        ItemStack held = player.getItemInHand();
                                        if (held.getAmount() == 0 || held.getType().equals(Material.AIR)) {
                                            canDisable = true;
                                        }
                                    }
                                    if (canDisable) {
                                        CrateOpenListener.this.crateUtils.onPlayerJoin(event.getPlayer());
                                    }
                                }
                            }.runTaskLaterAsynchronously(RevoltCrates.getInstance(), 2L);
                        }
                    }
                    if (crate.getOpenedLocations().containsKey(player)) {
                        crate.getOpenedLocations().get(player).add(location);
                    } else {
                        List<Location> opened = new ArrayList<Location>();
                        opened.add(location);
                        crate.getOpenedLocations().put(player, opened);
                    }
                    crate.setInUse(event.getClickedBlock().getLocation(), true);
                    crate.getOriginalTypes().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getType());
                    if (utils.isLegacy()) {
                        crate.getOriginalData().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getData());
                    } else {
                        crate.getOriginalBlockData().put(event.getClickedBlock().getLocation(), event.getClickedBlock().getBlockData());
                    }
                    final String animationType = crate.getAnimationType();
                    new BukkitRunnable() {

                        @Override
                        public void run() {
                            if (crate.getOpenedLocations().isEmpty()) {
                                crate.getOriginalTypes().clear();
                            }
                        }
                    }.runTaskLater(plugin, 2L);
                    if (animationType.equalsIgnoreCase(CrateOpenListener.strings[0])) {
                        data.clearPlacedLocations();
                        data.setCounter(0);
                        data.getPendingMessages().clear();
                        ArrayList<String> commands = new ArrayList<String>(crate.getCommands());
                        for (String command : commands) {
                            try {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(CrateOpenListener.strings[15], player.getName()));
                            } catch (Exception e) {
                                System.out.println(CrateOpenListener.strings[12] + command + CrateOpenListener.strings[14]);
                                System.out.println(e);
                            }
                        }
                        Location boxLocation = event.getClickedBlock().getLocation();
                        boxLocation.add(0.5, 1.0, 0.5);
                        Location hologramLocation;
                        if (crateType.equalsIgnoreCase(strings[18])) {
                            boxLocation.setYaw(180.0F);
                            hologramLocation = boxLocation.clone().add(-4.0, 0.0, 0.0);
                        } else if (crateType.equalsIgnoreCase(strings[26])) {
                            boxLocation.setYaw(90.0F);
                            hologramLocation = boxLocation.clone().add(0.0, 0.0, 4.0);
                        } else if (crateType.equalsIgnoreCase(strings[16])) {
                            boxLocation.setYaw(0.0F);
                            hologramLocation = boxLocation.clone().add(4.0, 0.0, 0.0);
                        } else {
                            boxLocation.setYaw(-90.0F);
                            hologramLocation = boxLocation.clone().add(0.0, 0.0, -4.0);
                        }
                        String pos = crate.getHologramOffset();
                        if (pos != null && !pos.isEmpty()) {
                            // offset parts are taken in x, y, z order
                            String remaining = pos;
                            String x = null;
                            String y = null;
                            String z = null;
                            for (String part : remaining.split("")) {
                                switch (remaining.split("").length) {
                                    case 3:
                                        x = part;
                                        remaining = remaining.replaceFirst(x + "", "");
                                        break;
                                    case 2:
                                        y = part;
                                        remaining = remaining.replaceFirst(y + "", "");
                                        break;
                                    case 1:
                                        z = part;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            hologramLocation.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
                        }
                        data.setLocation(hologramLocation);
                        Location newLocation = boxLocation.clone();
                        if (crateType.equalsIgnoreCase(strings[18])) {
                            newLocation.add(4.0, 0.0, 0.0);
                        } else if (crateType.equalsIgnoreCase(strings[26])) {
                            newLocation.add(0.0, 0.0, -4.0);
                        } else if (crateType.equalsIgnoreCase(strings[16])) {
                            newLocation.add(-4.0, 0.0, 0.0);
                        } else if (crateType.equalsIgnoreCase(strings[4])) {
                            newLocation.add(0.0, 0.0, 4.0);
                        }
                        pos = crate.getSecondaryOffset();
                        if (pos != null && !pos.equals("")) {
                            String remaining = pos;
                            String x = null;
                            String y = null;
                            String z = null;
                            for (String part : remaining.split("")) {
                                switch (remaining.split("").length) {
                                    case 3:
                                        x = part;
                                        remaining = remaining.replaceFirst(x + "", "");
                                        break;
                                    case 2:
                                        y = part;
                                        remaining = remaining.replaceFirst(y + "", "");
                                        break;
                                    case 1:
                                        z = part;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            newLocation.add(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
                        }
                        data.setSecondaryLocation(newLocation);
                        data.setCounter(0);
                        if (data.getSecondaryLocation() != null) {
                            List<PacketHologram> pending = data.getPendingHolograms();
                            if (pending != null && !pending.isEmpty()) {
                                for (PacketHologram bubble : pending) {
                                    bubble.setVisible(true);
                                }
                                data.clearPendingHolograms();
                            }
                            data.setPendingHolograms(utils.createHolograms(data.getSecondaryLocation(), player, strings[19], crate, null, nmsHandler));
                        }
                        int displayCount = crate.getDisplayCount();
                        List<PacketHologram> displayHolograms = new ArrayList<>();
                        ItemStack fill = new ItemStack(crate.getDisplayMaterial());
                        List<Location> blockList = utils.getDisplayLocations(boxLocation, displayCount, crateType);
                        List<Location> newBlockList = new ArrayList<>();
                        for (Location blockLocation : blockList) {
                            PacketHologram displayHologram = new PacketHologram("", blockLocation, false, nmsHandler);
                            displayHologram.setIcon(fill);
                            displayHologram.updateItemPacket(fill);
                            if (crateType.equalsIgnoreCase(strings[7])) {
                                displayHologram.rotate(0, 270, 0);
                            } else if (crateType.equalsIgnoreCase(strings[23])) {
                                displayHologram.rotate(0, 90, 0);
                            } else if (crateType.equalsIgnoreCase(strings[1])) {
                                displayHologram.rotate(0, 180, 0);
                            }
                            displayHologram.createTextPacket();
                            displayHolograms.add(displayHologram);
                            newBlockList.add(blockLocation);
                        }
                        PacketHologram mainHologram = new PacketHologram("", new Location(boxLocation.getWorld(), boxLocation.getX(), boxLocation.getY() + 4.0, boxLocation.getZ()), boxLocation.getY() + 4.0, nmsHandler);
                        List<PacketHologram> holograms = new ArrayList<>();
                        for (PacketHologram hologram : displayHolograms) {
                            holograms.add(hologram);
                        }
                        data.setActiveHolograms(holograms);
                        data.setHologramLocations(newBlockList);
                        data.setLabel(label);
                        data.setCrate(crate);
                        data.setMainHologram(mainHologram);
                        RepeatingTaskHelper helper = new RepeatingTaskHelper();
                        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new BoxOpening(helper, nmsHandler, player, data, actualBlock.getLocation(), crate), 0L, 1L));
                        BukkitTask endTask = Bukkit.getScheduler().runTaskLater(RevoltCrates.getInstance(), () -> this.crateUtils.onPlayerJoin(event.getPlayer()), crate.getOpenDuration());
                        data.setTask(endTask);
                        data.setTaskHelper(helper);
                        PlayerData data2 = data;
                        new BukkitRunnable() {

                            @Override
                            public void run() {
                                if (!data2.isDirty()) {
                                    crate.setInUse(event.getClickedBlock().getLocation(), false);
                                    state.update(true, false);
                                    cancel();
                                }
                            }
                        }.runTaskTimer(RevoltCrates.getInstance(), 20L, 20L);
                        return;
                    }
                    if (animationType.equalsIgnoreCase(CrateOpenListener.strings[2])) {
                        event.setCancelled(true);
                        RepeatingTaskHelper helper = new RepeatingTaskHelper();
                        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimation(helper, label, crateType, event.getClickedBlock().getLocation(), crate, player, plugin, this.utils, crateUtils, state, nmsHandler), 0, 1));
                        return;
                    }
                    if (animationType.equalsIgnoreCase(CrateOpenListener.strings[11])) {
                        event.setCancelled(true);
                        new BukkitRunnable() {

                            @Override
                            public void run() {
                                if (event.getPlayer().isOnline()) {
                                    CrateOpenListener.this.utils.createHolograms(actualBlock.getLocation(), player, crateType, crate, null, nmsHandler);
                                }
                            }
                        }.runTaskLater(RevoltCrates.getInstance(), 2L);
                        return;
                    }
                    animationType.equalsIgnoreCase(CrateOpenListener.strings[20]);
                }
            }
        }
    }

    private static char[] stringToChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length < 2){
            chars[0] ^= '\u0072';
        }
        return chars;
    }

    private static String xorToString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    // decodes the string table used by this listener
    static {
        String[] stringArr = new String[28];
        int stringIndex = 0;
        String stringRaw = "";
        int stringRawLength = "".length();
        char stringRawChar = '\n';
        setActiveCount(0);
        int i = -1;
        decode:
        while (stringRawLength > 0) {
            int keystreamByte = 63;
            i++;
            String stringEncryptedRawChar = stringRaw.substring(i, i + stringRawChar);
            int patchTempKey = -1;
            while (true) {
                String stringKeystreamXorResult = xorToString(keystreamByte, stringToChars(stringEncryptedRawChar));
                switch (patchTempKey) {
                    case 0:
                        stringArr[stringIndex++] = stringKeystreamXorResult;
                        if ((i += stringRawChar) < stringRawLength) {
                            stringRawChar = stringRaw.charAt(i);
                            break;
                        }
                        break decode;
                    default:
                        stringArr[stringIndex++] = stringKeystreamXorResult;
                        if ((i += stringRawChar) < stringRawLength) {
                            stringRawChar = stringRaw.charAt(i);
                            continue decode;
                        }
                        stringRaw = "";
                        stringRawLength = "".length();
                        stringRawChar = '\u0004';
                        i = -1;
                        break;
                }
                keystreamByte = 17;
                i++;
                stringEncryptedRawChar = stringRaw.substring(i, i + stringRawChar);
                patchTempKey = 0;
            }
        }
        strings = stringArr;
    }
}
