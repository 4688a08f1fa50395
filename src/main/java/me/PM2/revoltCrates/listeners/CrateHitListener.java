package me.PM2.revoltCrates.listeners;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.NameMapper;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CrateHitListener implements Listener {

    RevoltCrates plugin;
    Utils utils;
    CrateUtils crateUtils;

    Set<Player> expiringPlayers = new HashSet<>();
    Set<Player> hitPlayers = new HashSet<>();

    //encoded text used by this listener, decoded once when the class loads
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer: while (dataLength > 0) {
            int key = 6;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 82;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    public CrateHitListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {

        this.plugin = plugin;
        this.utils = utils;
        this.crateUtils = crateUtils;

        //monitor who to remove from hitPlayers
        new BukkitRunnable() {
            @Override
            public void run() {

                List<Player> toRemove = new ArrayList<>();
                try {
                    for (Player p : hitPlayers) {

                        //if player already set to expire
                        if (expiringPlayers.contains(p)) {
                            //queue removal of player from hitPlayers and expiringPlayers sets
                            toRemove.add(p);
                        } else {
                            //set player to expire next run
                            expiringPlayers.add(p);
                        }
                    }

                    for (Player p : toRemove) {
                        hitPlayers.remove(p);
                        expiringPlayers.remove(p);
                    }
                } catch (Exception ex) {
                    //errors during a run are ignored, the next run tries again
                }

            }
        }.runTaskTimer(plugin, 1, 0);

    }

    //when a player interacts with a block
    @EventHandler(priority = EventPriority.HIGH)
    public void onInteractRightClick(PlayerInteractEvent ev) {

        //if player is in adventure mode or right clicking block
        if (ev.getPlayer().getGameMode() == GameMode.ADVENTURE || ev.getAction() == Action.RIGHT_CLICK_BLOCK) {
            //add to hitPlayers set
            hitPlayers.add(ev.getPlayer());
        }
    }

    //handle left clicks on crate blocks
    @EventHandler(priority = EventPriority.HIGH)
    public void onInteractLeftClickCrate(PlayerInteractEvent ev) {

        //if player is left clicking block
        if (ev.getAction() == Action.LEFT_CLICK_BLOCK) {

            //get location of clicked block
            Location l = ev.getClickedBlock().getLocation();
            //build location string
            String locName = strings[6] + l.getWorld().getName() + strings[0] + l.getX() + strings[3] + l.getY() + strings[2] + l.getZ();
            LocationConfigInfo config = plugin.getLocationHandler().findByName(locName);

            if (config == null) {
                return;
            }

            if (RevoltCrates.getCrateHandler().findCrate(config.getCrateName()) == null) {
                return;
            }

            Crate crate = RevoltCrates.getCrateHandler().findCrate(config.getCrateName());
            if (crate.isHittable()) {
                crate.onHit(ev.getPlayer());
            }
        }

    }

    //handle crate hits through arm swings in adventure mode
    @EventHandler(priority = EventPriority.LOWEST)
    public void onArmSwingCrate(PlayerAnimationEvent ev) {

        if (ev.getPlayer().getGameMode() != GameMode.ADVENTURE) {
            return;
        }

        //if player was not just hitting block
        if (hitPlayers.contains(ev.getPlayer())) {
            return;
        }

        //detect if player is looking at a block
        Block b = ev.getPlayer().getTargetBlock(null, 5);
        if (b == null || b.getType() == Material.AIR) {
            return;
        }

        if (ev.getAnimationType() == PlayerAnimationType.ARM_SWING) {

            //build location name
            Location l = b.getLocation();
            String locName = strings[6] + l.getWorld().getName() + strings[0] + l.getX() + strings[3] + l.getY() + strings[2] + l.getZ();

            LocationConfigInfo config = plugin.getLocationHandler().findByName(locName);
            if (config==null) {
                return;
            }

            if (RevoltCrates.getCrateHandler().findCrate(config.getCrateName()) == null) {
                return;
            }

            Crate crate = RevoltCrates.getCrateHandler().findCrate(config.getCrateName());
            if (crate.isHittable()) {
                crate.onHit(ev.getPlayer());
            }

        }
    }

    //protect crate location blocks from explosions
    @EventHandler
    public void onExplodeProtectCrate(EntityExplodeEvent ev) {

        ArrayList<Location> crateLocs = new ArrayList<>();
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            crateLocs.addAll(crate.getLocations());
        }

        List<Block> blocks = ev.blockList();
        blocks.removeIf(b -> crateLocs.contains(b.getLocation()));

    }

    //protect crate armor stands from player hits
    @EventHandler
    public void onArmorStandDamage(EntityDamageByEntityEvent ev) {

        if (ev.getDamager().getType().equals(EntityType.PLAYER)) {

            if (ev.getEntityType().equals(EntityType.ARMOR_STAND)) {

                ArmorStand stand = (ArmorStand) ev.getEntity();

                if (plugin.hasArmorStand(stand)) {

                    ev.setCancelled(true);
                }
            }
        }
    }

    //keeps chunks holding stored armor stands loaded
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChunkUnloadArmorStands(ChunkUnloadEvent ev) {

        long count = Arrays.stream(ev.getChunk()
                .getEntities())
                .filter(entity -> {

                    if (!entity.getType().equals(EntityType.ARMOR_STAND)) {
                        return false;
                    }

                    return entity.getCustomName() != null;
                })
                .count();

        if (count > 0) {

            for (Entity e : ev.getChunk().getEntities()) {

                //only armor stands are checked
                if (!e.getType().equals(EntityType.ARMOR_STAND)) {
                    continue;
                }

                for (ArmorStand old: plugin.getArmorStands()) {

                    if (e.equals(old)) {
                        ev.getChunk().load();
                        if (utils.canCancelUnload()) {
                            //cancel the unload through reflection
                            try {
                                Class<?> eventClass = ev.getClass();
                                Class<?>[] params = {boolean.class};
                                eventClass.getMethod(NameMapper.remapMethodName(strings[4], eventClass, params), params).invoke(ev, true);
                            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException ex) {
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }

    //reloads chunks that contain crate armor stands
    @EventHandler
    public void onChunkUnloadKeepStands(ChunkUnloadEvent e) {

        Entity[] entities = e.getChunk().getEntities();

        if (Arrays.stream(entities).noneMatch(entity -> {

            if (!entity.getType().equals(EntityType.ARMOR_STAND)) {
                return false;
            }

            return entity.getCustomName() != null;
        })) {
            return;
        }
        entities = e.getChunk().getEntities();

        for (Entity en : entities) {

            if (!en.getType().equals(EntityType.ARMOR_STAND)) {
                continue;
            }

            //load chunk so that an ArmorStand of ours in it won't be removed
            if (plugin.hasArmorStand((ArmorStand) en)) {
                e.getChunk().load();
            }

        }

    }

    //when a player leaves the server
    @EventHandler
    public void onPlayerQuitCrate(PlayerQuitEvent ev) {

        //for every loaded crate
        for (String crateName : plugin.getCrateNames()) {
            //remove the player from the crate
            RevoltCrates.getCrateHandler().findCrate(crateName).removePlayer(ev.getPlayer().getUniqueId());
        }

    }

    //protect locations with crates in from block breaking
    @EventHandler
    public void onBlockBreakCrate(BlockBreakEvent ev) {

        //get location of attempted break
        Location l = ev.getBlock().getLocation();

        String locName = strings[6] + l.getWorld().getName() + strings[0] + l.getX() + strings[3] + l.getY() + strings[2] + l.getZ();
        LocationConfigInfo config = plugin.getLocationHandler().findByName(locName);

        if (config != null) {
            ev.setCancelled(true);
        }
    }

    //prevents players from placing CrateItems
    @EventHandler
    public void onBlockPlaceCrateItem(BlockPlaceEvent ev) {

        //check each loaded crate
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            //if the placed item matches the crate's item
            if (ev.getItemInHand().isSimilar(crate.getKeyItem())) {
                ev.setCancelled(true);
                break;
            }

        }
    }

    //cancels anvil clicks on the cursor or clicked item when it carries the matching NBT value
    @EventHandler
    public void onAnvilClick(InventoryClickEvent e) {

        Inventory i = e.getInventory();

        if (i.getType() == InventoryType.ANVIL) {

            //check the cursor item first
            if (e.getCurrentItem() == null || e.getCursor().getType() != Material.AIR) {
                ItemStack item = e.getCursor();
                if (item == null || item.getType() == Material.AIR) {
                    return;
                }

                NBTItem nbt = new NBTItem(e.getCursor());
                boolean result = (nbt.hasNBTData() && nbt.hasKey(strings[5])
                                        ? nbt.getString(strings[5]).equalsIgnoreCase(strings[1])
                                        : false);
                if (result) {
                    e.setCancelled(true);
                    return;
                }
            }

            //then the clicked item
            ItemStack item = e.getCurrentItem();
            if (item == null || item.getType() == Material.AIR) {
                return;
            }

            NBTItem nbt = new NBTItem(e.getCurrentItem());
            boolean result = (nbt.hasNBTData() && nbt.hasKey(strings[5])
                                    ? nbt.getString(strings[5]).equalsIgnoreCase(strings[1])
                                    : false);
            if (result) {
                e.setCancelled(true);
            }
        }

    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
