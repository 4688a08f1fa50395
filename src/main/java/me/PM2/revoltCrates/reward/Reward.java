package me.PM2.revoltCrates.reward;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.inventory.ItemStack;

/**
 * One reward of the rewards file, kept under its id: the item, its chance (a weight), console
 * commands, messages to the winner, sub-rewards put into a shulker box item, and the permissions
 * of which a player needs one to win it (none: everyone).
 */
public class Reward {

	private final RevoltCrates plugin;
	private final String id;
	private final Utils utils;
	private SaveableItemBuilder saveableItem;
	private String displayName;
	private int chance;
	private boolean giveItem;
	private boolean showLore;
	private List<String> commands;
	private List<String> messages;
	private List<String> subRewards;
	private List<String> permissions;
	private String previewName;
	private List<String> conditions;
	private final List<ItemStack> items = new ArrayList<>();

	public Reward(final RevoltCrates plugin, final String id, final Utils utils) {
		this.plugin = plugin;
		this.id = id;
		this.utils = utils;
		final SimpleConfig config = plugin.getRewardsConfig();
		// Missing keys fall back: display name to the id, chance to 1, give-item and show-lore to
		// true, preview name to null.
		this.saveableItem = new SaveableItemBuilder(config, id + ".item");
		this.displayName = config.getString(id + ".display-name", id);
		this.chance = config.getInt(id + ".chance", 1);
		this.giveItem = config.getBoolean(id + ".give-item", true);
		this.showLore = config.getBoolean(id + ".show-lore", true);
		this.commands = config.getStringList(id + ".commands");
		this.messages = config.getStringList(id + ".messages");
		this.subRewards = config.getStringList(id + ".sub-rewards");
		this.permissions = config.getStringList(id + ".permissions");
		this.previewName = config.getString(id + ".preview-name", null);
		this.conditions = config.getStringList(id + ".conditions");
	}

	/**
	 * Picks the reward of the player's next box of the crate being opened and records it as
	 * MysteryAnimationInteractListener does; returns its item.
	 */
	public static ItemStack getNextItem(final PlayerData data) {
		// Draws from the player's current crate. The list passed in is new and empty on every
		// call.
		final Reward reward = data.getCrate().getRandomReward(new ArrayList<>());
		// The item is kept only for rewards that give it, while commands and messages are always
		// queued. The counter then counts one more box.
		if (reward.isGiveItem()) {
			data.getRewards().add(reward);
		}
		data.getCommands().addAll(reward.getCommands());
		data.getPendingMessages().addAll(reward.getMessages());
		data.setCounter(data.getCounter() + 1);
		// A clone, so the caller cannot alter the reward's own item.
		return reward.getSaveableItem().build().clone();
	}

	/**
	 * Writes the reward to the rewards file and makes it known to the registry.
	 */
	public void save() {
		final SimpleConfig config = this.plugin.getRewardsConfig();
		// Every field is written back under the id, then the file is saved before the reward
		// enters the registry map.
		this.saveableItem.save(config, this.id + ".item");
		config.set(this.id + ".display-name", this.displayName);
		config.set(this.id + ".chance", this.chance);
		config.set(this.id + ".give-item", this.giveItem);
		config.set(this.id + ".show-lore", this.showLore);
		config.set(this.id + ".commands", this.commands);
		config.set(this.id + ".messages", this.messages);
		config.set(this.id + ".sub-rewards", this.subRewards);
		config.set(this.id + ".permissions", this.permissions);
		config.set(this.id + ".preview-name", this.previewName);
		config.set(this.id + ".conditions", this.conditions);
		config.save();
		// The map now knows the reward, but CRewards.rewardNames does not; exists finds it through
		// the file.
		CRewards.getRewards().put(this.id, this);
	}

	public SaveableItemBuilder getSaveableItem() {
		return this.saveableItem;
	}

	public void setDisplayItem(final ItemBuilder item) {
		// Cloned, so later edits to the builder's stack do not reach the reward.
		this.saveableItem = new SaveableItemBuilder(item.build().clone());
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getDisplayName(final String prefix) {
		// Joins the prefix to the raw name without coloring it.
		return prefix + this.displayName;
	}

	public String getDisplayName(final boolean color) {
		return color ? this.utils.color(this.displayName) : this.displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The name shown in the crate preview instead of the display name, or null.
	 */
	public String getPreviewName() {
		return this.previewName;
	}

	/**
	 * The lore shown in the crate preview.
	 */
	public List<String> getConditions() {
		return this.conditions;
	}

	/**
	 * The names of the crates that hold this reward, joined by ", ".
	 */
	public String getCrateNames(final boolean enabledOnly) {
		final List<String> names = new ArrayList<>();
		for (final Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
			// With enabledOnly, disabled crates are skipped. The result is an empty string when no
			// crate holds the reward.
			if (crate.getRewardNames().contains(this.id) && !(enabledOnly && crate.isDisabled())) {
				names.add(crate.getName());
			}
		}
		return String.join(", ", names);
	}

	public int getChance() {
		return this.chance;
	}

	public void setChance(final int chance) {
		this.chance = chance;
	}

	public List<String> getCommands() {
		return this.commands;
	}

	public void setCommands(final List<String> commands) {
		this.commands = commands;
	}

	public List<String> getMessages() {
		return this.messages;
	}

	public void setMessages(final List<String> messages) {
		this.messages = messages;
	}

	public boolean isGiveItem() {
		return this.giveItem;
	}

	public void setGiveItem(final boolean giveItem) {
		this.giveItem = giveItem;
	}

	public void setShowLore(final boolean showLore) {
		this.showLore = showLore;
	}

	public List<String> getSubRewards() {
		return this.subRewards;
	}

	public void setSubRewards(final List<String> subRewards) {
		this.subRewards = subRewards;
	}

	public List<String> getPermissions() {
		return this.permissions;
	}

	public List<ItemStack> getItems() {
		return this.items;
	}
}
