/*
 * Wraps one ItemStack and edits it in place, so each setter's change lands on the stack that
 * build() hands out. Each setter reads the meta, changes it, writes it back and returns the
 * builder for chaining.
 */
package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Fluent builder around one ItemStack; build() returns that stack itself, not a copy.
 */
public class ItemBuilder {

	/**
	 * Static, so one value is shared by every builder and every caller; it is read and written
	 * only through getCounter and setCounter.
	 */
	private static int counter;
	private static int mode;

	private final ItemStack item;

	public ItemBuilder(final Material material) {
		this(new ItemStack(material));
	}

	public ItemBuilder(final Material material, final int amount) {
		this(new ItemStack(material, amount));
	}

	public ItemBuilder(final Material material, final int amount, final byte data) {
		// The byte is widened to the stack's short data value, so data 3 gives damage 3.
		this(new ItemStack(material, amount, (short) data));
	}

	public ItemBuilder(final ItemStack item) {
		this.item = item;
	}

	public ItemBuilder setName(final String name) {
		// Bukkit's getItemMeta returns a copy, so the edit is lost unless setItemMeta writes it
		// back.
		final ItemMeta meta = this.item.getItemMeta();
		meta.setDisplayName(name);
		this.item.setItemMeta(meta);
		return this;
	}

	public ItemBuilder setLore(final String[] lore) {
		final ItemMeta meta = this.item.getItemMeta();
		// Copying into a new ArrayList keeps the lore from being backed by the caller's array.
		meta.setLore(new ArrayList<>(Arrays.asList(lore)));
		this.item.setItemMeta(meta);
		return this;
	}

	public ItemBuilder addLore(final String line) {
		final ItemMeta meta = this.item.getItemMeta();
		// An item with no lore gives null here, so a new list is started; adding "a" then gives
		// ["a"].
		final List<String> lore = meta.getLore() == null ? new ArrayList<>() : meta.getLore();
		lore.add(line);
		meta.setLore(lore);
		this.item.setItemMeta(meta);
		return this;
	}

	public List<String> getLore() {
		return this.item.getItemMeta().getLore();
	}

	public ItemMeta getItemMeta() {
		return this.item.getItemMeta();
	}

	public void setItemMeta(final ItemMeta meta) {
		this.item.setItemMeta(meta);
	}

	public ItemStack build() {
		return this.item;
	}

	public static int getCounter() {
		return ItemBuilder.counter;
	}

	public static void setCounter(final int counter) {
		ItemBuilder.counter = counter;
	}

	public static int getMode() {
		return ItemBuilder.mode;
	}
}
