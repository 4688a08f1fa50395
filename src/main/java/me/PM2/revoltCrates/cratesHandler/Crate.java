/*
 * Holds one crate's settings, read once in the constructor from the config section named after the
 * crate, with a default for every missing key, plus the runtime state other classes keep for each
 * placed location and each player. Rewards are stored only as ids and looked up in CRewards on
 * every use, so ids missing there are skipped. The location and per-player collections are
 * returned directly, and callers change them in place; removePlayer clears one player's entries
 * from all of them.
 */
package me.PM2.revoltCrates.cratesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.Hologram;
import me.PM2.revoltCrates.menu.RewardPreview;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.reward.SaveableItemBuilder;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One crate: its settings from its section of a crate file, the locations where it is placed,
 * the ids of its rewards, and the state of each location and of each player opening it.
 */
public class Crate {

	/**
	 * Static, so a single value is shared by every crate.
	 */
	private static int flag = 1;

	private final RevoltCrates plugin;
	private final Utils utils;
	private final String name;
	private final String animationType;
	private final String mode;
	private final boolean disabled;
	private final ItemStack keyItem;
	private final boolean quickOpenEnabled;
	private final List<String> commands;
	private final String hologramOffset;
	private final String secondaryOffset;
	private final int displayCount;
	private final Material displayMaterial;
	private final long openDuration;
	private final boolean hittable;
	private final double minDistance;
	private final int maxOpenings;
	private final String hologramText;
	private final long closeDelay;
	private final int duration;
	private final int cycles;
	private final String displayMode;
	private final int radius;
	private final String firstHeadTexture;
	private final String secondHeadTexture;
	private final String firstItemType;
	private final String secondItemType;
	private final String title;
	private final String permission;
	private final int size;
	private final List<String> rewardNames;
	private final List<String> hologramLines;
	private boolean open = false;
	/**
	 * Where this crate is placed; isCrateAt uses Location.equals, so world, coordinates, yaw and
	 * pitch must all match.
	 */
	private final List<Location> locations = new CopyOnWriteArrayList<>();
	/**
	 * Concurrent set of locations currently being opened, changed only through setInUse.
	 */
	private final Set<Location> inUse = ConcurrentHashMap.newKeySet();
	/**
	 * The block at each location before it was changed, kept in three maps: material, legacy data
	 * byte and block data. hasOriginalBlock consults only the material map.
	 */
	private final Map<Location, Material> originalTypes = new HashMap<>();
	private final Map<Location, Byte> originalData = new HashMap<>();
	private final Map<Location, BlockData> originalBlockData = new HashMap<>();
	/**
	 * These four maps are keyed by Player object, which is why removePlayer matches their keys by
	 * UUID.
	 */
	private final Map<Player, List<Location>> openedLocations = new HashMap<>();
	private final Map<Player, List<Location>> viewedLocations = new HashMap<>();
	private final Map<Player, List<Location>> excludedLocations = new HashMap<>();
	private final Map<Player, List<Location>> queuedLocations = new HashMap<>();
	/**
	 * Player UUID, then location, maps to the hologram lines that player sees there; both levels
	 * are concurrent and are created on demand by getHolograms.
	 */
	private final Map<UUID, Map<Location, List<Hologram>>> holograms = new ConcurrentHashMap<>();

	/**
	 * Reads the crate from the section of the config named after it.
	 */
	public Crate(final RevoltCrates plugin, final Utils utils, final SimpleConfig config, final String name) {
		this.plugin = plugin;
		this.utils = utils;
		this.name = name;
		// Every key is read under "<name>.", so a crate named gold reads gold.animation, gold.key
		// and so on.
		final String path = name + ".";
		this.animationType = config.getString(path + "animation", "");
		this.mode = config.getString(path + "mode", "");
		this.disabled = config.getBoolean(path + "disabled", false);
		// Stays null when the section has no key entry.
		this.keyItem = config.contains(path + "key") ? new SaveableItemBuilder(config, path + "key").build() : null;
		this.quickOpenEnabled = config.getBoolean(path + "quick-open", false);
		this.commands = config.getStringList(path + "commands");
		this.hologramOffset = config.getString(path + "hologram-offset", null);
		this.secondaryOffset = config.getString(path + "secondary-offset", null);
		this.displayCount = config.getInt(path + "display-count", 4);
		// The value must be an exact Material constant name, or Material.valueOf throws
		// IllegalArgumentException; a missing key means CHEST.
		this.displayMaterial = Material.valueOf(config.getString(path + "display-material", Material.CHEST.name()));
		this.openDuration = config.getLong(path + "open-duration", 600L);
		this.hittable = config.getBoolean(path + "hittable", true);
		this.minDistance = config.getDouble(path + "min-distance", 0.0);
		this.maxOpenings = config.getInt(path + "max-openings", 1);
		this.hologramText = config.getString(path + "hologram-text", null);
		this.closeDelay = config.getLong(path + "close-delay", 200L);
		this.duration = config.getInt(path + "duration", 20);
		this.cycles = config.getInt(path + "cycles", 3);
		this.displayMode = config.getString(path + "display-mode", "");
		this.radius = config.getInt(path + "radius", 10);
		this.firstHeadTexture = config.getString(path + "first-head-texture", null);
		this.secondHeadTexture = config.getString(path + "second-head-texture", null);
		this.firstItemType = config.getString(path + "first-item-type", null);
		this.secondItemType = config.getString(path + "second-item-type", null);
		// Falls back to the crate's own name.
		this.title = config.getString(path + "title", name);
		this.permission = config.getString(path + "permission", "");
		this.size = config.getInt(path + "size", 54);
		// getStringList gives an empty list for a missing key, so such a crate has no reward
		// candidates.
		this.rewardNames = config.getStringList(path + "rewards");
		this.hologramLines = config.getStringList(path + "hologram");
	}

	public static int getFlag() {
		return Crate.flag;
	}

	public String getName() {
		return this.name;
	}

	public List<String> getRewardNames() {
		return this.rewardNames;
	}

	/**
	 * The rewards of this crate that the player may win: those without permissions, and those of
	 * whose permissions the player has one.
	 */
	public List<Reward> getAvailableRewards(final Player player) {
		final List<Reward> available = new ArrayList<>();
		for (final String rewardName : this.rewardNames) {
			final Reward reward = CRewards.getRewards().get(rewardName);
			// Ids unknown to CRewards are skipped. A reward is kept when it has no permissions or
			// the player holds any one of them; for example, with permissions [a, b], a player
			// holding only b still gets it.
			if (reward != null && (reward.getPermissions().isEmpty() || reward.getPermissions().stream().anyMatch(player::hasPermission))) {
				available.add(reward);
			}
		}
		return available;
	}

	/**
	 * Each reward item behind permissions, with those permissions.
	 */
	public Map<ItemStack, List<String>> getPermissionRewards() {
		final Map<ItemStack, List<String>> permissionRewards = new HashMap<>();
		for (final String rewardName : this.rewardNames) {
			final Reward reward = CRewards.getRewards().get(rewardName);
			if (reward != null && !reward.getPermissions().isEmpty()) {
				// Keyed by a freshly built ItemStack. If two rewards build equal items they share
				// one key, and the later reward's permissions replace the earlier ones.
				permissionRewards.put(reward.getSaveableItem().build(), reward.getPermissions());
			}
		}
		return permissionRewards;
	}

	/**
	 * Picks one of this crate's rewards that is not excluded, weighted by chance: a reward with
	 * chance 0 comes only when every candidate has chance 0. Null when there is none.
	 */
	public Reward getRandomReward(final List<Reward> exclusions) {
		final List<Reward> candidates = new ArrayList<>();
		int total = 0;
		for (final String rewardName : this.rewardNames) {
			final Reward reward = CRewards.getRewards().get(rewardName);
			if (reward != null && !exclusions.contains(reward)) {
				candidates.add(reward);
				total += reward.getChance();
			}
		}
		// Also keeps nextInt from being called with a bound of zero or less; with no candidates
		// the result is null.
		if (total <= 0) {
			return candidates.isEmpty() ? null : candidates.get(ThreadLocalRandom.current().nextInt(candidates.size()));
		}
		// Walks the candidates, subtracting each chance from the roll. With chances 5, 3 and 2 the
		// total is 10: rolls 0 to 4 pick the first, 5 to 7 the second, 8 to 9 the third. For
		// example, a roll of 6 gives 6 - 5 = 1, then 1 - 3 = -2, so the second reward wins.
		int roll = ThreadLocalRandom.current().nextInt(total);
		for (final Reward reward : candidates) {
			roll -= reward.getChance();
			if (roll < 0) {
				return reward;
			}
		}
		return null;
	}

	/**
	 * Left-click action: opens the crate preview.
	 */
	public void onHit(final Player player) {
		new RewardPreview(this.plugin, player, null, this.title, this.utils, this);
	}

	public List<Location> getLocations() {
		return this.locations;
	}

	public boolean isCrateAt(final Location location) {
		return this.locations.contains(location);
	}

	public boolean isInUse(final Location location) {
		return this.inUse.contains(location);
	}

	public void setInUse(final Location location, final boolean inUse) {
		// Adding a location twice, or removing one that is absent, changes nothing because inUse
		// is a set.
		if (inUse) {
			this.inUse.add(location);
		} else {
			this.inUse.remove(location);
		}
	}

	public void setOpen(final boolean open) {
		this.open = open;
	}

	public boolean hasOriginalBlock(final Location location) {
		return this.originalTypes.containsKey(location);
	}

	public Map<Location, Material> getOriginalTypes() {
		return this.originalTypes;
	}

	public Map<Location, Byte> getOriginalData() {
		return this.originalData;
	}

	public Map<Location, BlockData> getOriginalBlockData() {
		return this.originalBlockData;
	}

	/**
	 * This and the three getters below return the live maps, which callers edit in place;
	 * RouletteAnimationEnding, for example, removes a location from a player's opened list.
	 */
	public Map<Player, List<Location>> getOpenedLocations() {
		return this.openedLocations;
	}

	public Map<Player, List<Location>> getViewedLocations() {
		return this.viewedLocations;
	}

	public Map<Player, List<Location>> getExcludedLocations() {
		return this.excludedLocations;
	}

	public Map<Player, List<Location>> getQueuedLocations() {
		return this.queuedLocations;
	}

	/**
	 * The hologram lines the player sees at one placed location; CrateUtils.tick() fills and
	 * empties the list.
	 */
	public List<Hologram> getHolograms(final UUID playerId, final Location location) {
		// Creates the player's map and the location's list when they are missing, so the result is
		// never null and the call always registers an entry.
		return this.holograms.computeIfAbsent(playerId, id -> new ConcurrentHashMap<>()).computeIfAbsent(location, loc -> new CopyOnWriteArrayList<>());
	}

	/**
	 * Hides the player's hologram line with the given id from the player.
	 */
	public void hide(final Player player, final int id) {
		// A player with no holograms yet is a no-op; otherwise every line carrying that id is
		// hidden, at every location.
		final Map<Location, List<Hologram>> playerHolograms = this.holograms.get(player.getUniqueId());
		if (playerHolograms == null) {
			return;
		}
		playerHolograms.values().forEach(lines -> lines.forEach(hologram -> {
			if (hologram.getId() == id) {
				hologram.hideFrom(player);
			}
		}));
	}

	public List<String> getHologramLines() {
		return this.hologramLines;
	}

	/**
	 * Drops the state kept for the player.
	 */
	public void removePlayer(final UUID playerId) {
		// Removes every Player key with that UUID, whichever Player object it is.
		this.openedLocations.keySet().removeIf(player -> player.getUniqueId().equals(playerId));
		this.viewedLocations.keySet().removeIf(player -> player.getUniqueId().equals(playerId));
		this.excludedLocations.keySet().removeIf(player -> player.getUniqueId().equals(playerId));
		this.queuedLocations.keySet().removeIf(player -> player.getUniqueId().equals(playerId));
		// The hologram map is keyed by UUID, so its entry is removed directly.
		this.holograms.remove(playerId);
	}

	public String getAnimationType() {
		return this.animationType;
	}

	public String getMode() {
		return this.mode;
	}

	public boolean isDisabled() {
		return this.disabled;
	}

	public ItemStack getKeyItem() {
		return this.keyItem;
	}

	public boolean isQuickOpenEnabled() {
		return this.quickOpenEnabled;
	}

	public List<String> getCommands() {
		return this.commands;
	}

	public String getHologramOffset() {
		return this.hologramOffset;
	}

	public String getSecondaryOffset() {
		return this.secondaryOffset;
	}

	public int getDisplayCount() {
		return this.displayCount;
	}

	public Material getDisplayMaterial() {
		return this.displayMaterial;
	}

	public long getOpenDuration() {
		return this.openDuration;
	}

	public boolean isHittable() {
		return this.hittable;
	}

	public double getMinDistance() {
		return this.minDistance;
	}

	public int getMaxOpenings() {
		return this.maxOpenings;
	}

	public boolean hasCustomHologramText() {
		// True only when hologram-text was set in the config, since its default is null.
		return this.hologramText != null;
	}

	public String getHologramText() {
		return this.hologramText;
	}

	public long getCloseDelay() {
		return this.closeDelay;
	}

	public int getDuration() {
		return this.duration;
	}

	public int getCycles() {
		return this.cycles;
	}

	public String getDisplayMode() {
		return this.displayMode;
	}

	public int getRadius() {
		return this.radius;
	}

	public String getFirstHeadTexture() {
		return this.firstHeadTexture;
	}

	public String getSecondHeadTexture() {
		return this.secondHeadTexture;
	}

	public String getFirstItemType() {
		return this.firstItemType;
	}

	public String getSecondItemType() {
		return this.secondItemType;
	}

	public String getTitle() {
		return this.title;
	}

	public String getPermission() {
		return this.permission;
	}

	public int getSize() {
		return this.size;
	}
}
