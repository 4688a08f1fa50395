package me.PM2.revoltCrates.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

/**
 * The reward registry: every reward of the rewards file by its id.
 */
public class CRewards {

	/**
	 * Both collections are static, so every CRewards instance shares one registry. Reward.save
	 * adds to the map but not to rewardNames.
	 */
	private static final HashMap<String, Reward> rewards = new HashMap<>();
	public static List<String> rewardNames = new ArrayList<>();

	private final RevoltCrates plugin;
	private final Utils utils;

	public CRewards(final RevoltCrates plugin, final Utils utils) {
		this.plugin = plugin;
		this.utils = utils;
	}

	/**
	 * Reads every reward of the rewards file; its top-level keys are the reward ids.
	 */
	public void loadRewards() {
		// Both are cleared first, so an id removed from the file does not survive a reload.
		CRewards.rewards.clear();
		CRewards.rewardNames.clear();
		// getKeys(false) yields only top-level keys; nested item settings are not taken for ids.
		for (final String id : this.plugin.getRewardsConfig().getKeys(false)) {
			CRewards.rewards.put(id, new Reward(this.plugin, id, this.utils));
			CRewards.rewardNames.add(id);
		}
	}

	/**
	 * This is the live map, not a copy; changes through it reach every reader.
	 */
	public static HashMap<String, Reward> getRewards() {
		return CRewards.rewards;
	}

	/**
	 * Whether the id is taken, by a reward of the rewards file or by one named since it was loaded.
	 */
	public static boolean exists(final RevoltCrates plugin, final String name) {
		// The file is checked too, because a reward written by Reward.save after loading is in the
		// file but not in rewardNames.
		return CRewards.rewardNames.contains(name) || plugin.getRewardsConfig().contains(name);
	}
}
