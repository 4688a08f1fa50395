package me.PM2.revoltCrates.config;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plug-in's data folder, read when it is made and written by save().
 */
public class SimpleConfig {

	private final File file;
	private YamlConfiguration config;

	/**
	 * Defaults: no copy from the jar, and a missing file is created empty.
	 */
	public SimpleConfig(final String name) {
		this(name, false, true);
	}

	/**
	 * @param copyDefault a missing file is copied from the one of the same name in the plug-in jar
	 * @param create a missing file that is not copied is created empty; otherwise the first save() creates it
	 */
	public SimpleConfig(final String name, final boolean copyDefault, final boolean create) {
		this.file = new File(RevoltCrates.getInstance().getDataFolder(), name);
		if (!this.file.exists()) {
			if (copyDefault) {
				// The jar copy is written into the data folder; load() then reads it.
				RevoltCrates.getInstance().saveResource(name, false);
			} else if (create) {
				this.config = new YamlConfiguration();
				// Saving the empty config creates the file before load() reads it.
				this.save();
			}
		}
		// A file that is still missing loads as an empty configuration.
		this.load();
	}

	public void load() {
		this.config = YamlConfiguration.loadConfiguration(this.file);
	}

	public void save() {
		try {
			this.config.save(this.file);
		} catch (IOException e) {
			// A failed write is only printed; the values in memory are kept.
			System.out.println(e);
		}
	}

	public void set(final String path, final Object value) {
		this.config.set(path, value);
	}

	public boolean contains(final String path) {
		return this.config.contains(path);
	}

	public Set<String> getKeys(final boolean deep) {
		return this.config.getKeys(deep);
	}

	public String getString(final String path, final String def) {
		return this.config.getString(path, def);
	}

	public int getInt(final String path, final int def) {
		return this.config.getInt(path, def);
	}

	public long getLong(final String path, final long def) {
		return this.config.getLong(path, def);
	}

	public double getDouble(final String path, final double def) {
		return this.config.getDouble(path, def);
	}

	public boolean getBoolean(final String path, final boolean def) {
		return this.config.getBoolean(path, def);
	}

	public List<String> getStringList(final String path) {
		return this.config.getStringList(path);
	}
}
