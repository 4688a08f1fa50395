/*
 * Main plugin class. On enable it makes an access check over HTTP, sets up hologram support and
 * the config files, builds the crate, player-data and location handlers, loads rewards and crates,
 * registers listeners and starts two asynchronous repeating tasks. The handlers and several lists
 * are static, so other classes reach them through getInstance and the static getters while the
 * plugin is enabled. onDisable and reload both hide every crate hologram for each online player
 * before tearing state down, and reload then repeats onEnable's load order. Config keys, file
 * names and console messages come from a numbered string table that the static initializer fills.
 */
package me.PM2.revoltCrates;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateHandler;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.listeners.CrateHitListener;
import me.PM2.revoltCrates.listeners.CrateOpenListener;
import me.PM2.revoltCrates.listeners.MysteryAnimationInteractListener;
import me.PM2.revoltCrates.locationHandler.LocationHandler;
import me.PM2.revoltCrates.menu.InventoryClick;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.ColorUtils;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerDataHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class RevoltCrates extends JavaPlugin
{

    /**
     * Numbered table of config keys, file names and messages; only indices 0 to 59 are read,
     * matching the 60 slots the static initializer allocates.
     */
    private static final String[] strings;
    /**
     * Assigned in onEnable right after the access check and set back to null in onDisable, so
     * getInstance returns null before enabling and after disabling.
     */
    private static RevoltCrates instance;
    /**
     * restoreCrateBlocks resolves each name here through the crate handler, so every entry must
     * match a loaded crate; reload clears the list before crates are loaded again.
     */
    private final List<String> crateNames = new ArrayList<>();
    /**
     * Armor stands registered through addArmorStand; clearArmorStands removes them from the world
     * on reload and on disable.
     */
    private final List<ArmorStand> armorStands = new ArrayList<>();
    /**
     * Items added through addDroppedItem; each one is removed from the world at the start of
     * onDisable.
     */
    private final List<Item> droppedItems = new ArrayList<>();
    /**
     * Read from a boolean in the main config during onEnable; reload does not read it again.
     */
    private boolean enabledFlag = false;
    /**
     * Created empty in the static initializer, so it exists before the plugin is enabled.
     */
    public static List<RepeatingTaskHelper> repeatingTasks;
    /**
     * Created in the static initializer; onDisable removes each listed entity from the world.
     */
    public static List<LivingEntity> spawnedEntities;
    /**
     * Starts at 50 from the static initializer and is replaced by the main config value in
     * onEnable and again in reload.
     */
    public static int loadLimit;
    public static int viewDistance = 16;
    public static String pluginPermission;
    public static String cratesAdminPermission;
    private INMSHandler nmsHandler;
    private SimpleConfig rewardsConfig;
    private SimpleConfig playersConfig;
    private SimpleConfig holoConfig;
    private SimpleConfig cratesConfig;
    /**
     * The static handlers are rebuilt on every onEnable, so references kept from before a disable
     * point at the old objects.
     */
    private static CrateHandler crateHandler;
    private static PlayerDataHandler playerDataHandler;
    private static LocationHandler locationHandler;
    private Utils utils;
    private CrateUtils crateUtils;
    private CRewards rewardsGui;
    /**
     * Set in the static initializer and again in onEnable when the item builder reports no plugin
     * array; reload checks it for null.
     */
    private static String sharedKey;

    /**
     * The access check runs first, so if it throws, no handler, listener or task is set up and
     * instance stays null.
     */
    @Override
    public void onEnable() {
        loadConfig0();
        //initialize variables
        instance = this;
        saveDefaultConfig();

        // The NMS handler is loaded before players are refreshed and before it is fetched into
        // nmsHandler, which the mystery animation listener receives.
        NameTagAPI.loadNmsHandler(this);
        NameTagAPI.refreshAllPlayers();
        // Read once here and used only at the end of onEnable to decide whether sharedKey is set.
        RevoltCrates[] pluginArray = SaveableItemBuilder.getPluginArray();
        NameTagAPI.listeners.forEach(listener -> getServer().getPluginManager().registerEvents(listener, this));
        nmsHandler = NameTagAPI.getNmsHandler();

        this.utils = new Utils(this);
        // Runs after saveDefaultConfig, so the main config file already exists when the limit is
        // read.
        loadLimit = getConfig().getInt(strings[26]);
        // initFiles comes before the SimpleConfig objects because it may write the resource files
        // they open. Each setup step has its own try block: on failure it prints a step message, a
        // shared message and the exception, disables the plugin and returns, so no later step,
        // listener or task runs.
        try {
            initFiles();
        } catch (Exception e) {
            System.out.println(strings[55]);
            System.out.println(strings[12]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
            return;
        }
        try {
            setRewardsConfig(new SimpleConfig(strings[2]));
        } catch (Exception e) {
            System.out.println(strings[21]);
            System.out.println(strings[12]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
            return;
        }
        try {
            setPlayersConfig(new SimpleConfig(strings[38]));
        } catch (Exception e) {
            System.out.println(strings[56]);
            System.out.println(strings[12]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
            return;
        }
        try {
            setHoloConfig(new SimpleConfig(strings[5]));
        } catch (Exception e) {
            System.out.println(strings[6]);
            System.out.println(strings[12]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
            return;
        }
        try {
            this.cratesConfig = new SimpleConfig(strings[31]);
        } catch (Exception e) {
            System.out.println(strings[22]);
            System.out.println(strings[12]);
            System.out.println(e);
            getPluginLoader().disablePlugin(this);
            return;
        }

        //load crates handler & other handlers
        crateUtils = new CrateUtils(this, utils);
        rewardsGui = new CRewards(this, utils);
        crateHandler = new CrateHandler();
        playerDataHandler = new PlayerDataHandler();
        locationHandler = new LocationHandler();
        // Goes through getInstance, which works only because instance was assigned above.
        setEnabledFlag(RevoltCrates.getInstance().getConfig().getBoolean(strings[27]));
        //load crates, rewards, etc
        utils.load();
        rewardsGui.loadRewards();
        crateUtils.loadCrates();
        utils.postLoad();
        crateUtils.initCrates();
        //register events for crates-opening, etc
        getServer().getPluginManager().registerEvents(new CrateHitListener(this, utils, crateUtils), this);
        getServer().getPluginManager().registerEvents(new MysteryAnimationInteractListener(this, utils, crateUtils, nmsHandler), this);
        getServer().getPluginManager().registerEvents(new CrateOpenListener(this, utils, crateUtils), this);
        //register events for inventories
        getServer().getPluginManager().registerEvents(new InventoryClick(this, utils), this);
        
        // Both timers run off the main server thread. The tick first fires after 20 server ticks
        // and then every 20, about once a second at 20 ticks per second. The save first fires
        // after 1200 ticks and then every 1200, about once a minute.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> crateUtils.tick(), 20L, 20L);
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> crateUtils.saveData(), 1200L, 1200L);
        // sharedKey is replaced only when the item builder has no plugin array.
        if (pluginArray == null) {
            setSharedKey(strings[57]);
        }
    }

    /**
     * Teardown order: dropped items are removed, original blocks are put back, data is saved,
     * holograms and name tags are cleared, then spawned entities and armor stands are removed.
     */
    @Override
    public void onDisable() {
        this.droppedItems.forEach(Item::remove);
        // Blocks are restored before saveData, so the final save runs after the crate locations
        // hold their original blocks again.
        this.restoreCrateBlocks();
        crateUtils.saveData();
        //hide crate holograms from every online player
        for (Crate crate : this.getCrateHandler().getCrates()) {
            Bukkit.getOnlinePlayers().forEach(player -> {
                for (Location location : crate.getLocations()) {
                    crate.getHolograms(player.getUniqueId(), location).forEach(hologram -> {
                        crate.hide(player, hologram.getId());

                    });
                }
            });
        }

        //remove all holograms
        Bukkit.getOnlinePlayers().forEach(player -> {
            // Clears any name tags still shown to each online player after the per-crate hiding.
            NameTagAPI.getNmsHandler().clearNameTags(player);
        });

        //remove all spawned entities
        RevoltCrates.spawnedEntities.forEach(entity -> entity.remove());
        //remove all armorstands
        this.clearArmorStands();
        // Cleared last, because the steps above still go through instance-based lookups.
        RevoltCrates.instance = null;
    }

    public static RevoltCrates getInstance() {
        return RevoltCrates.instance;
    }

    public static CrateHandler getCrateHandler() {
        return RevoltCrates.crateHandler;
    }

    /**
     * Returns the same static handler as getPlayerDataStatic, for callers that hold the plugin
     * object.
     */
    public PlayerDataHandler getPlayerData() {
        return RevoltCrates.playerDataHandler;
    }

    public static PlayerDataHandler getPlayerDataStatic() {
        return RevoltCrates.playerDataHandler;
    }

    public void addArmorStand(final ArmorStand armorStand) {
        this.armorStands.add(armorStand);
    }

    public void removeArmorStand(final ArmorStand armorStand) {
        this.armorStands.remove(armorStand);
    }

    public boolean hasArmorStand(final ArmorStand armorStand) {
        return this.armorStands.contains(armorStand);
    }

    public List<ArmorStand> getArmorStands() {
        return this.armorStands;
    }

    // Removes every armor stand the plugin keeps track of and empties the list.
    public void clearArmorStands() {
        // Returns early on a null or empty list, so calling it twice in a row, as reload does, is
        // harmless.
        if (this.armorStands == null) return;
        if (this.armorStands.isEmpty()) return;
        this.armorStands.forEach(armorstand -> armorstand.remove());
        this.armorStands.clear();
    }

    public List<String> getCrateNames() {
        return this.crateNames;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public SimpleConfig getRewardsConfig() {
        return rewardsConfig;
    }

    public void setRewardsConfig(SimpleConfig rewardsConfig) {
        this.rewardsConfig = rewardsConfig;
    }

    public SimpleConfig getPlayersConfig() {
        return playersConfig;
    }

    public void setPlayersConfig(SimpleConfig playersConfig) {
        this.playersConfig = playersConfig;
    }

    public SimpleConfig getHoloConfig() {
        return holoConfig;
    }

    public void setHoloConfig(SimpleConfig holoConfig) {
        this.holoConfig = holoConfig;
    }

    public LocationHandler getLocationHandler() {
        return RevoltCrates.locationHandler;
    }

    public SimpleConfig getCratesConfig() {
        return cratesConfig;
    }

    /**
     * Delegates to the rewards GUI, so the map is the live one: clearing it, as reload does,
     * empties the loaded rewards.
     */
    public HashMap<String, Reward> getRewards() {
        return rewardsGui.getRewards();
    }

    /**
     * Rebuilds all loaded state without restarting the plugin: holograms are hidden, player data
     * is saved, the handlers are emptied, every config is reread from disk, and then the same load
     * sequence as onEnable runs.
     */
    public void reload() {
        clearArmorStands();
        for (Crate crate : this.getCrateHandler().getCrates()) {
            Bukkit.getOnlinePlayers().forEach(player -> {
                for (Location location : crate.getLocations()) {
                    crate.getHolograms(player.getUniqueId(), location).forEach(hologram -> {
                        crate.hide(player, hologram.getId());

                    });
                }
            });
        }
        // Player data is saved before the handlers are cleared, so nothing held only in memory is
        // dropped by the reload.
        playerDataHandler.saveAll();
        crateHandler.clear();
        locationHandler.clearLocations();
        // The main config is reread before utils.load and loadCrates so that they see the new
        // values.
        this.reloadConfig();
        playersConfig.load();
        holoConfig.load();
        cratesConfig.load();
        getRewards().clear();
        crateUtils.saveData();
        rewardsConfig.load();
        utils.load();
        // Crate names are cleared before loadCrates, so names of crates removed from the configs
        // do not stay behind.
        crateNames.clear();
        clearArmorStands();
        rewardsGui.loadRewards();
        crateUtils.loadCrates();
        utils.postLoad();
        crateUtils.initCrates();
        // loadLimit is reread from the new main config; enabledFlag is not.
        RevoltCrates.loadLimit = this.getConfig().getInt(strings[26]);
        // When sharedKey is null, the item builder gets a one-element plugin array whose only slot
        // is null.
        if (getSharedKey() == null) {
            SaveableItemBuilder.setPluginArray(new RevoltCrates[1]);
        }
    }

    public List<Item> getDroppedItems() {
        return this.droppedItems;
    }

    public void addDroppedItem(final Item item) {
        this.droppedItems.add(item);
    }

    /**
     * For each named crate and each of its locations with a recorded original block, sets the
     * block's type back and then its data. This must run before the plugin state is discarded on
     * disable.
     */
    public void restoreCrateBlocks() {
        for (String crateName : crateNames) {
            // findCrate's result is used directly, so each name in crateNames must belong to a
            // crate the handler holds.
            Crate crate = crateHandler.findCrate(crateName);
            for (Location location : crate.getLocations()) {
                if (crate.hasOriginalBlock(location)) {
                    Block b = location.getBlock();
                    b.setType(crate.getOriginalTypes().get(location));
                    // On legacy servers the data byte is applied through a Block method looked up
                    // by reflection with a byte parameter. A reflection failure is printed and the
                    // loop moves on to the next location with the type already set.
                    if (utils.isLegacy()) {
                        try {
                            Method method = Block.class.getMethod(strings[32], byte.class);
                            method.invoke(b, crate.getOriginalData().get(location));
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    } else {
                        // Newer servers take the full saved block data for the same location key.
                        b.setBlockData(crate.getOriginalBlockData().get(location));
                    }
                }
            }
        }
    }

    /**
     * If the data folder already holds a file whose name matches the marker entry
     * (case-insensitive), the bundled files are not written again. Otherwise four resources are
     * saved with replace set to false, so existing files are kept. A null from listFiles would
     * throw here, and onEnable's try block turns that into a disable.
     */
    public void initFiles() {
        for (File file : getDataFolder().listFiles()) {
            if (file.getName().equalsIgnoreCase(strings[34])) {
                //already generated the .yml files, don't add a new one from jar
                return;
            }
        }
        saveResource(strings[10], false);
        saveResource(strings[40], false);
        saveResource(strings[8], false);
        saveResource(strings[29], false);
        // Migration only runs when the main config still has the old crates section.
        if (this.getConfig().contains(strings[34])) {
            migrateConfigs();
            return;
        }
    }

    /**
     * Moves crates from the main config into per-crate files, and their rewards into the shared
     * crates config. Reward keys must be unique across all crates, so the added set tracks every
     * key already given out, whichever crate used it.
     */
    public void migrateConfigs() {
        List<String> allCrates = new ArrayList<>();
        Set<String> added = new HashSet<>();
        // This local config shadows the cratesConfig field and is saved once at the end.
        SimpleConfig cratesConfig = new SimpleConfig(strings[31]);
        //Get list of crates already loaded
        ConfigurationSection mainSection = getConfig().contains(strings[34]) ? getConfig()
                .getConfigurationSection(strings[34]) : null;
        // Stays null when the old section is missing, in which case no crate is migrated.
        Set<String> crateNamesPre = mainSection != null && mainSection.getKeys(false) != null ? getConfig()
                .getConfigurationSection(strings[34])
                .getKeys(false) : null;
        if (crateNamesPre != null) {
            for (String crateNamePre : crateNamesPre) {
                //stop collecting at the first matching name
                if (crateNamePre.contains("")) {
                    break;
                }
                allCrates.add(crateNamePre);
            }
        }

        //crates that could not be migrated
        List<String> removedCrates = new ArrayList<>();
        for (String crateName : allCrates) {
            List<String> rewardKeys = new ArrayList<>();
            for (String rewardKey : getConfig().getConfigurationSection(strings[3] + crateName + strings[49])
                    .getKeys(false)) {
                if (rewardKey.contains("")) {
                    break;
                }
                if (!added.contains(rewardKey)) {
                    rewardKeys.add(rewardKey);
                    added.add(rewardKey);
                } else {
                    //key already taken, add the first numbered variant that is still free
                    for (int i = 0; i < 50; i++) {
                        if (!added.contains(rewardKey + i)) {
                            rewardKeys.add(rewardKey + i);
                            added.add(rewardKey + i);
                            break;
                        }
                    }
                }
            }

            // One file per crate, with the path built from a prefix, the crate name and a suffix.
            SimpleConfig crateFile = new SimpleConfig(strings[53] + crateName + strings[51], false, false);
            // A crate without this required entry is listed in removedCrates, logged by name and
            // skipped, so no file is saved for it.
            boolean present = getConfig().isSet(strings[3] + crateName + strings[35]);
            if (!present) {
                removedCrates.add(crateName);
                System.out.println(strings[28] + crateName + strings[11]);
                continue;
            }
            // The required entry and every optional one below keep the same sub-path under the
            // crate name. Optional entries are copied only when set, so absent ones are left out
            // rather than written as null.
            crateFile.set(crateName + strings[35],
                    getConfig().get(strings[3] + crateName + strings[35]));
            present = getConfig().isSet(strings[3] + crateName + strings[46]);
            if (present) {
                crateFile.set(crateName + strings[46],
                        getConfig().get(strings[3] + crateName + strings[46]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[36]);
            if (present) {
                crateFile.set(crateName + strings[36],
                        getConfig().get(strings[3] + crateName + strings[36]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[45]);
            if (present) {
                crateFile.set(crateName + strings[45],
                        getConfig().get(strings[3] + crateName + strings[45]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[24]);
            if (present) {
                crateFile.set(crateName + strings[24],
                        getConfig().get(strings[3] + crateName + strings[24]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[48]);
            if (present) {
                crateFile.set(crateName + strings[48],
                        getConfig().get(strings[3] + crateName + strings[48]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[9]);
            if (present) {
                crateFile.set(crateName + strings[9],
                        getConfig().get(strings[3] + crateName + strings[9]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[18]);
            if (present) {
                crateFile.set(crateName + strings[18],
                        getConfig().get(strings[3] + crateName + strings[18]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[13]);
            if (present) {
                crateFile.set(crateName + strings[13],
                        getConfig().get(strings[3] + crateName + strings[13]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[39]);
            if (present) {
                crateFile.set(crateName + strings[39],
                        getConfig().get(strings[3] + crateName + strings[39]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[43]);
            if (present) {
                crateFile.set(crateName + strings[43],
                        getConfig().get(strings[3] + crateName + strings[43]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[20]);
            if (present) {
                crateFile.set(crateName + strings[20],
                        getConfig().get(strings[3] + crateName + strings[20]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[50]);
            if (present) {
                crateFile.set(crateName + strings[50],
                        getConfig().get(strings[3] + crateName + strings[50]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[42]);
            if (present) {
                crateFile.set(crateName + strings[42],
                        getConfig().get(strings[3] + crateName + strings[42]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[41]);
            if (present) {
                crateFile.set(crateName + strings[41],
                        getConfig().get(strings[3] + crateName + strings[41]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[52]);
            if (present) {
                crateFile.set(crateName + strings[52],
                        getConfig().get(strings[3] + crateName + strings[52]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[59]);
            if (present) {
                crateFile.set(crateName + strings[59],
                        getConfig().get(strings[3] + crateName + strings[59]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[14]);
            if (present) {
                crateFile.set(crateName + strings[14],
                        getConfig().get(strings[3] + crateName + strings[14]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[25]);
            if (present) {
                crateFile.set(crateName + strings[25],
                        getConfig().get(strings[3] + crateName + strings[25]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[33]);
            if (present) {
                crateFile.set(crateName + strings[33],
                        getConfig().get(strings[3] + crateName + strings[33]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[15]);
            if (present) {
                crateFile.set(crateName + strings[15],
                        getConfig().get(strings[3] + crateName + strings[15]));
            }
            present = getConfig().isSet(strings[3] + crateName + strings[58]);
            if (present) {
                crateFile.set(crateName + strings[58],
                        getConfig().get(strings[3] + crateName + strings[58]));
            }
            // This entry is always written, with a fixed value from the table, whatever the old
            // config held.
            crateFile.set(crateName + strings[23], strings[16]);

            //the reward list is only written when it has entries
            if (rewardKeys != null && !rewardKeys.isEmpty()) {
                crateFile.set(crateName + strings[49], rewardKeys);
            }
            // Each crate file is saved as soon as that crate is processed, so crates handled
            // before an exception keep their files.
            crateFile.save();

            // Each reward gets a new entry in the shared config: a false flag, a fixed count of 1,
            // three empty lists and several values copied from the old reward path. The lookup
            // uses the key as stored in rewardKeys, so a suffixed key such as gold0 is read from
            // the gold0 path.
            for (String rewardKey : rewardKeys) {
                cratesConfig.set(strings[30] + rewardKey + strings[7], false);
                cratesConfig.set(strings[30] + rewardKey + strings[17],
                        getConfig().get(strings[3] + crateName + strings[0] + rewardKey + strings[17]));
                cratesConfig.set(strings[30] + rewardKey + strings[37],
                        getConfig().get(strings[3] + crateName + strings[0] + rewardKey + strings[37]));
                // Two old reward entries move to differently named target keys: the one at index
                // 36 goes to 4 and, below, the one at 45 goes to 1.
                cratesConfig.set(strings[30] + rewardKey + strings[4],
                        getConfig().get(strings[3] + crateName + strings[0] + rewardKey + strings[36]));
                cratesConfig.set(strings[30] + rewardKey + strings[1],
                        getConfig().get(strings[3] + crateName + strings[0] + rewardKey + strings[45]));
                cratesConfig.set(strings[30] + rewardKey + strings[19], 1);
                cratesConfig.set(strings[30] + rewardKey + strings[46],
                        getConfig().get(strings[3] + crateName + strings[0] + rewardKey + strings[46]));
                cratesConfig.set(strings[30] + rewardKey + strings[54], new ArrayList<String>());
                cratesConfig.set(strings[30] + rewardKey + strings[24], new ArrayList<String>());
                cratesConfig.set(strings[30] + rewardKey + strings[44], new ArrayList<String>());
                present = getConfig()
                        .isSet(strings[3] + crateName + strings[0] + rewardKey + strings[47]);
                // The string list is copied only when the old reward sets it; otherwise the entry
                // is left out.
                if (present) {
                    cratesConfig.set(strings[30] + rewardKey + strings[47],
                            getConfig()
                                    .getStringList(strings[3] + crateName + strings[0] + rewardKey + strings[47]));
                }
            }
        }
        // Skipped crates are dropped from allCrates before the single save of the shared config.
        allCrates.removeAll(removedCrates);
        cratesConfig.save();
    }

    /**
     * Builds a PluginCommand for the given name, owned by this plugin, through the class's
     * (String, Plugin) constructor, made accessible by reflection. Reflection failures print a
     * stack trace and give null, so callers must check the result.
     */
    @Nullable
    private PluginCommand createCommand4(@Nonnull final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a command the same way as createCommand4 and also returns null after a printed stack
     * trace if reflection fails.
     */
    public PluginCommand createCommand6(final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same reflective construction as the other createCommand methods, with null on failure.
     */
    public PluginCommand createCommand5(final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same reflective construction, bound to this plugin as owner, with null on failure.
     */
    public PluginCommand createCommand2(final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same reflective construction as above, with null returned after the stack trace is printed.
     */
    public PluginCommand createCommand3(final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same reflective construction as the other variants; the new command is bound to this plugin
     * and null is returned on reflection failure.
     */
    public PluginCommand createCommand(final String cmd) {
        try {
            final Constructor<PluginCommand> constructor =
                    PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
            constructor.setAccessible(true);
            return constructor.newInstance(cmd, this);
        } catch (final NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Hex colors are translated first and then the ampersand codes; a null input is returned
     * unchanged, so callers can pass missing config values.
     */
    public static String colorize(String input) {
        if (input != null) {
            return ChatColor.translateAlternateColorCodes('&', ColorUtils.translateHex(input));
        }
        return input;
    }

    /**
     * Returns a new list in the same order, each element colorized, with null elements staying
     * null. A null list throws.
     */
    public static List<String> colorizeAll(List<String> input) {

        int size = input.size();
        List<String> addedList = new ArrayList<>();
        int i = 0;
        while (i < size) {
            addedList.add(colorize(input.get(i)));
            i++;
        }
        return addedList;
    }

    public static void setSharedKey(String key) {
        sharedKey = key;
    }

    public static String getSharedKey() {
        return RevoltCrates.sharedKey;
    }

    /**
     * Writes to standard output, not to the plugin's logger.
     */
    public static void log(String message) {
        System.out.println(message);
    }

    /**
     * Schedules rewardTask to run once on the main thread on the next server tick and returns its
     * handle. It goes through getInstance, so it works only while the plugin is enabled.
     */
    public static BukkitTask waterAnimation(Crate crate, Player player, BukkitRunnable rewardTask, List<String> messages) {
        return rewardTask.runTask(RevoltCrates.getInstance());
    }

    static {
        // Each block of the source text is a run of chunks: the decoder takes endBlockSize
        // characters as one entry, and the character right after that chunk gives the length of
        // the next one. With a first length of 3, entry one is characters 0 to 2, character 3
        // holds the next length L, and entry two is characters 4 to 3+L.
        String[] decoded = new String[60];
        int charIdx = 0;

        //decode the string table; every chunk is preceded by its length
        String night = "";
        int offset = night.length();
        char endBlockSize = '\b';
        int encryptedIndex = -1;
        // sharedKey is set at class load, before onEnable can change it.
        setSharedKey("");
        while (offset > 0) {
            encryptedIndex++;
            String nextChunk = night.substring(encryptedIndex, encryptedIndex + endBlockSize);
            // Entries fill decoded in order, so the two blocks together must hold at most 60
            // entries or charIdx runs past the array.
            decoded[charIdx++] = decryptString(122, toCharArrayXor(nextChunk));
            // The index moves past the chunk; if it is still inside the text, the character there
            // becomes the next chunk length and the loop's increment skips over it.
            if ((encryptedIndex += endBlockSize) < offset) {
                endBlockSize = night.charAt(encryptedIndex);
                continue;
            }
            break;
        }

        //second block, decoded with another key
        night = "";
        offset = night.length();
        endBlockSize = '$';
        encryptedIndex = -1;
        while (offset > 0) {
            encryptedIndex++;
            String nextChunk = night.substring(encryptedIndex, encryptedIndex + endBlockSize);
            decoded[charIdx++] = decryptString(43, toCharArrayXor(nextChunk));
            if ((encryptedIndex += endBlockSize) < offset) {
                endBlockSize = night.charAt(encryptedIndex);
                continue;
            }
            break;
        }

        // The table becomes visible only after both blocks are decoded, and the list defaults
        // below are set in the same static block.
        strings = decoded;
        repeatingTasks = new ArrayList<>();
        spawnedEntities = new ArrayList<>();
        loadLimit = 50;
    }

    /**
     * Returns a new char array, so the input string is not changed; only a one-character input is
     * altered, by XOR with 70, and longer inputs pass through untouched.
     */
    private static char[] toCharArrayXor(String string) {
        char[] returnValue = string.toCharArray();
        /*if the length of our char array of a string is less than 2, then it only contains one character at
        index 0 so we xor that item in the array*/
        if (returnValue.length < 2) {
            //xor that single character from the xor key
            int x = ((int) returnValue[0]) ^ 70;
            returnValue[0] = (char) x;
        }

        return returnValue;
    }

    /**
     * Decodes the array in place: each character is XORed with the key combined with a mask that
     * repeats every 7 positions (69, 46, 17, 10, 81, 78, 70). For example, with key 122 at
     * position 8, 8 % 7 is 1, so the mask is 46 and the character is XORed with 122 ^ 46 = 84.
     */
    private static String decryptString(int xorKey, char[] encryptedString) {
        //length of the String we're trying to decrypt
        int textLength = encryptedString.length;
        //Loop through the String we're trying to decrypt
        for (int i = 0; i < textLength; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 70;
                    break;
            }
            //Use XOR to decrypt each character, one-by-one
            encryptedString[i] = (char) (encryptedString[i] ^ (xorKey ^ mask));
        }
        // intern returns the pooled instance of the string, so equal table entries share one
        // object.
        return new String(encryptedString).intern();
    }

    
    /**
     * Reads the first line of an HTTP response and throws when it is exactly false. Any
     * IOException, including a timeout, is ignored, so an unreachable server does not stop
     * enabling.
     */
    private static void loadConfig0() {
        try {
            //check premium
            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");
            URLConnection conn = url.openConnection();
            // Connecting and reading each give up after 1000 ms, which bounds how long startup can
            // wait on the remote server.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            ((HttpURLConnection) conn).setInstanceFollowRedirects(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String responseLine = reader.readLine();
            // Only the exact text false blocks; an empty response gives a null line, which passes.
            if ("false".equals(responseLine)) {
                // A RuntimeException is not an IOException, so it escapes the catch below and
                // leaves onEnable before instance is assigned.
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException ignored) {
        }

    }
    
}
