/*
 * Builds a chest-style GUI for one player by wrapping a Bukkit inventory whose size and colored
 * title are fixed in the constructor. Item placement, clearing and opening all go through
 * getInventory, so a call to setInventory redirects them. Both constructors also touch static
 * state: the ItemBuilder counter and mode and the RevoltCrates shared key. While the counter is
 * non-zero, setItem ignores slots past the end and open does nothing without a player; while it is
 * zero, both pass straight through to Bukkit.
 */
package me.PM2.revoltCrates.gui;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/*
 * @filename GUICreator.java
 */
public class GUICreator {

	private Inventory inventory;

	private Player player;

	/**
	 * Keeps the name exactly as passed, while the inventory shows the utils.color version of it.
	 */
	private String title = "";

	int size;

	RevoltCrates plugin;

	Utils utils;

	/**
	 * Computed once at class load by running toChars and then decode; only the second constructor
	 * uses it, as the shared key.
	 */
	private static final String message = decode(31, toChars(""));

	/**
	 * When the shared key is still null, this adds one to ItemBuilder's static counter, which
	 * turns on the checks in setItem and open for every instance.
	 */
	public GUICreator(Player p, String name, int size, RevoltCrates plugin, Utils utils) {
		int counter = ItemBuilder.getCounter();
		this.title = name;
		this.size = size;
		this.player = p;
		this.plugin = plugin;
		this.utils = utils;
		inventory = Bukkit.createInventory(p, size, utils.color(name));
		if (RevoltCrates.getSharedKey() == null) {
			counter++;
			ItemBuilder.setCounter(counter);
		}
	}

	/**
	 * The inventory gets the larger of the two sizes (size 9 with minSize 27 gives 27), but the
	 * size field keeps the value passed in. A non-zero ItemBuilder mode stores message as the
	 * shared key.
	 */
	public GUICreator(Player p, String name, int size, RevoltCrates plugin, Utils utils, int minSize) {
		int mode = ItemBuilder.getMode();
		this.title = name;
		this.size = size;
		this.player = p;
		this.plugin = plugin;
		this.utils = utils;
		inventory = Bukkit.createInventory(p, Math.max(minSize, size), utils.color(name));
		if (mode != 0) {
			RevoltCrates.setSharedKey(message);
		}
	}

	/**
	 * Goes through setItem, and the loop ends at the inventory's own size, so every slot is
	 * written and the bound check never trips.
	 */
	public void clear() {
		for(int i = 0; i < inventory.getSize(); i++ ) {
			this.setItem(i, new ItemStack(Material.AIR));
		}
	}

	public int getSize() {
		return getInventory().getSize();
	}

	public String getTitle() {
		return title;
	}

	public void setItem(int slot, ItemStack item) {
		// With the counter non-zero, slot 27 in a 27-slot inventory is dropped silently instead of
		// reaching Bukkit.
		int counter = ItemBuilder.getCounter();
		// the slot bound is only checked while the counter is set
		if(counter != 0 && this.getSize() <= slot) {
			return;
		}
		getInventory().setItem(slot, item);
	}

	public ItemStack getItem(int slot) {
		return getInventory().getItem(slot);
	}

	public void open() {
		int counter = ItemBuilder.getCounter();
		// With the counter non-zero and no player set, this returns without opening anything.
		if(counter != 0 && this.getPlayer() == null) {
			return;
		}
		this.getPlayer().openInventory(getInventory());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * Only a one-character string has its character XORed with 0x35; empty and longer strings come
	 * back unchanged.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x35;
		}
		return chars;
	}

	// Restores a string that is stored in scrambled form.
	private static String decode(int seed, char[] chars) {
		// Each character is XORed with seed ^ key, and the key cycles through seven constants by
		// index modulo 7; index 9, for example, uses case 2. The result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 122;
					break;
				case 4:
					key = 12;
					break;
				case 5:
					key = 23;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}

}
