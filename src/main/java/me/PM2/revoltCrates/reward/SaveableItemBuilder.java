/*
 * Turns an item into config entries under a path and back. The second constructor reads material,
 * amount, name, lore, enchantments and potion effects from the same keys that save writes, so an
 * item saved at a path can be rebuilt from that path. Enchantments and effects are stored as
 * CompressedEnchantment and CompressedPotionEffect strings.
 */
package me.PM2.revoltCrates.reward;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.CompressedEnchantment;
import me.PM2.revoltCrates.utils.CompressedPotionEffect;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

/**
 * An ItemBuilder that reads its item from, and writes it to, a section of a SimpleConfig:
 * material, amount, name, lore, enchantments ("NAME;level") and potion-effects ("TYPE;duration;amplifier").
 */
public class SaveableItemBuilder extends ItemBuilder {

	private static RevoltCrates[] pluginArray;

	public SaveableItemBuilder(final ItemStack item) {
		super(item);
	}

	public SaveableItemBuilder(final SimpleConfig config, final String path) {
		// A missing material gives PAPER and a missing amount gives 1, while a material name that
		// is no Material constant makes valueOf throw. For example, {material: DIAMOND, amount: 2}
		// builds two diamonds.
		super(Material.valueOf(config.getString(path + ".material", Material.PAPER.name())), config.getInt(path + ".amount", 1));
		// Name and lore are set only when their keys exist, so otherwise the builder keeps what
		// the super constructor gave it.
		if (config.contains(path + ".name")) {
			this.setName(config.getString(path + ".name", null));
		}
		if (config.contains(path + ".lore")) {
			this.setLore(config.getStringList(path + ".lore").toArray(new String[0]));
		}
		for (final String enchantment : config.getStringList(path + ".enchantments")) {
			CompressedEnchantment.fromString(enchantment).applyTo(this);
		}
		for (final String effect : config.getStringList(path + ".potion-effects")) {
			CompressedPotionEffect.fromString(effect).applyToItem(this.build());
		}
	}

	public void save(final SimpleConfig config, final String path) {
		final ItemStack item = this.build();
		final ItemMeta meta = item.getItemMeta();
		config.set(path + ".material", item.getType().name());
		config.set(path + ".amount", item.getAmount());
		// A name is written only when the meta has one; otherwise null is set at that key.
		config.set(path + ".name", meta.hasDisplayName() ? meta.getDisplayName() : null);
		config.set(path + ".lore", meta.getLore());
		final List<String> enchantments = new ArrayList<>();
		item.getEnchantments().forEach((enchantment, level) -> enchantments.add(new CompressedEnchantment(enchantment, level).toString()));
		// Stored enchantments, as on enchanted books, go into the same list as the applied ones,
		// so on loading both kinds pass through applyTo.
		if (meta instanceof EnchantmentStorageMeta) {
			((EnchantmentStorageMeta) meta).getStoredEnchants().forEach((enchantment, level) -> enchantments.add(new CompressedEnchantment(enchantment, level).toString()));
		}
		config.set(path + ".enchantments", enchantments);
		final List<String> effects = new ArrayList<>();
		for (final PotionEffect effect : CompressedPotionEffect.getEffects(item)) {
			effects.add(new CompressedPotionEffect(effect.getType(), effect.getDuration(), effect.getAmplifier()).toString());
		}
		config.set(path + ".potion-effects", effects);
	}

	public static RevoltCrates[] getPluginArray() {
		return SaveableItemBuilder.pluginArray;
	}

	public static void setPluginArray(final RevoltCrates[] pluginArray) {
		SaveableItemBuilder.pluginArray = pluginArray;
	}
}
