package me.PM2.revoltCrates.cratesHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.hologramHandler.Hologram;
import me.PM2.revoltCrates.listeners.MysteryAnimationInteractListener;
import me.PM2.revoltCrates.listeners.RewardTask;
import me.PM2.revoltCrates.locationHandler.LocationConfigInfo;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Loads the crates, their placements and the players' virtual key counts, saves the last two,
 * keeps the placed crates' holograms in step with the players near them, and ends box opening
 * sessions.
 */
public class CrateUtils {

	private final RevoltCrates plugin;
	private final Utils utils;
	private final List<Crate> crates = new CopyOnWriteArrayList<>();
	private List<String> placements = new ArrayList<>();

	public CrateUtils(final RevoltCrates plugin, final Utils utils) {
		this.plugin = plugin;
		this.utils = utils;
	}

	/**
	 * Builds a crate from each top-level key of each .yml file in the crates folder, then reads the
	 * players file ("uuid.crate: count").
	 */
	public void loadCrates() {
		this.crates.clear();
		final File[] files = new File(this.plugin.getDataFolder(), "crates").listFiles();
		if (files != null) {
			for (final File file : files) {
				if (!file.getName().endsWith(".yml")) {
					continue;
				}
				// Neither copied nor created: only existing files are read.
				final SimpleConfig config = new SimpleConfig("crates" + File.separator + file.getName(), false, false);
				for (final String name : config.getKeys(false)) {
					final Crate crate = new Crate(this.plugin, this.utils, config, name);
					RevoltCrates.getCrateHandler().addCrate(crate);
					this.plugin.getCrateNames().add(name);
					this.crates.add(crate);
				}
			}
		}
		final SimpleConfig players = this.plugin.getPlayersConfig();
		// Deep keys include both "uuid" and "uuid.crate"; the first has no dot and is skipped.
		for (final String path : players.getKeys(true)) {
			// Split at the first dot, so everything after it is taken as the crate name.
			final int dot = path.indexOf('.');
			if (dot < 0) {
				continue;
			}
			// UUID.fromString throws on a top-level key that is not a UUID, which stops the load.
			final UUID playerId = UUID.fromString(path.substring(0, dot));
			PlayerData data = this.plugin.getPlayerData().getPlayerData(playerId);
			if (data == null) {
				data = this.plugin.getPlayerData().createPlayerData(playerId);
			}
			data.setCount(path.substring(dot + 1), players.getInt(path, 0));
		}
	}

	/**
	 * Registers each placement line ("crate;world;x;y;z;facing", list "locations" of the crates
	 * file) and adds its location to its crate.
	 */
	public void initCrates() {
		this.placements = new ArrayList<>(this.plugin.getCratesConfig().getStringList("locations"));
		for (final String line : this.placements) {
			this.plugin.getLocationHandler().addLocation(new LocationConfigInfo(line));
			// Only parts 0 to 4 are used here; the facing is not read.
			final String[] parts = line.split(";");
			final Crate crate = RevoltCrates.getCrateHandler().findCrate(parts[0]);
			// A line naming an unknown crate is still registered with the location handler but
			// adds no crate location.
			if (crate != null) {
				crate.getLocations().add(new Location(Bukkit.getWorld(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Double.parseDouble(parts[4])));
			}
		}
	}

	/**
	 * Runs asynchronously every second: shows a placed crate's hologram lines to each player who
	 * comes within RevoltCrates.loadLimit blocks of it and hides them from each who leaves.
	 */
	public synchronized void tick() {
		for (final Crate crate : this.crates) {
			if (crate.getHologramLines().isEmpty()) {
				continue;
			}
			for (final Player player : Bukkit.getOnlinePlayers()) {
				for (final Location location : crate.getLocations()) {
					final List<Hologram> lines = crate.getHolograms(player.getUniqueId(), location);
					// The world check comes first because Location.distance throws across worlds.
					final boolean near = location.getWorld() == player.getWorld() && location.distance(player.getLocation()) <= RevoltCrates.loadLimit;
					// Lines are built only while the list is empty, so each player gets them once
					// until they leave the range.
					if (near && lines.isEmpty()) {
						// The top line sits 0.25 per line above one block: with 3 lines they are
						// at y+1.75, 1.5 and 1.25.
						final Location lineLocation = location.clone().add(0.5, 1.0 + 0.25 * crate.getHologramLines().size(), 0.5);
						for (final String text : crate.getHologramLines()) {
							final Hologram hologram = new Hologram(lineLocation.clone(), this.utils.color(text));
							try {
								hologram.showTo(player);
							} catch (ReflectiveOperationException e) {
								System.out.println(e);
							}
							lines.add(hologram);
							lineLocation.subtract(0.0, 0.25, 0.0);
						}
					} else if (!near && !lines.isEmpty()) {
						lines.forEach(hologram -> hologram.hideFrom(player));
						lines.clear();
					}
				}
			}
		}
	}

	/**
	 * Writes the players' virtual key counts to the players file and the placements to the crates
	 * file.
	 */
	public synchronized void saveData() {
		this.plugin.getPlayerData().saveAll();
		this.plugin.getCratesConfig().set("locations", this.placements);
		this.plugin.getCratesConfig().save();
	}

	/**
	 * Ends the player's box opening session, if one is running: gives what the opened boxes won,
	 * runs their commands and sends their messages (RewardTask), frees the session, shows the real
	 * crate blocks again and clears the session's state (CleanupTask). Some callers run
	 * asynchronously, so this is done on the main thread.
	 */
	public void onPlayerJoin(final Player player) {
		Bukkit.getScheduler().runTask(this.plugin, () -> {
			final PlayerData data = this.plugin.getPlayerData().getPlayerData(player.getUniqueId());
			// Nothing to recover without a dirty session that has a label.
			if (data == null || !data.isDirty() || data.getLabel().isEmpty()) {
				return;
			}
			final Crate crate = data.getCrate();
			// Every box counts as opened, so the task delivers everything the session holds.
			new RewardTask(new MysteryAnimationInteractListener(this.plugin, this.utils, this, NameTagAPI.getNmsHandler()), data, player, crate.getMaxOpenings(), crate.getMaxOpenings()).run();
			// Cleared right after delivery, so a later call does not deliver again.
			data.setDirty(false);
			for (final Location location : crate.getLocations()) {
				if (location.getWorld() == player.getWorld()) {
					player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
				}
			}
			// Delayed four ticks, so the state is cleared after delivery and the block resends.
			new CleanupTask(this, data).runTaskLater(this.plugin, 4L);
		});
	}
}
