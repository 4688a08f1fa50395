/*
 * Maps common enchantment names to the Bukkit names of the same enchantments, and looks up the
 * Bukkit Enchantment by that name.
 */
package me.PM2.revoltCrates.utils;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.enchantments.Enchantment;

// common enchantment names and the Bukkit enchantment each stands for
public enum XEnchantment {
    PROTECTION("PROTECTION_ENVIRONMENTAL"),
    SHARPNESS("DAMAGE_ALL"),
    EFFICIENCY("DIG_SPEED"),
    UNBREAKING("DURABILITY"),
    FORTUNE("LOOT_BONUS_BLOCKS"),
    LOOTING("LOOT_BONUS_MOBS"),
    POWER("ARROW_DAMAGE"),
    INFINITY("ARROW_INFINITE");

    private final String bukkitName;

    XEnchantment(String bukkitName) {
        this.bukkitName = bukkitName;
    }

    /**
     * Matches the constant's own name, ignoring case, and not the Bukkit name: "sharpness" finds
     * SHARPNESS, but "DAMAGE_ALL" finds nothing.
     */
    public static Optional<XEnchantment> matchXEnchantment(String name) {
        return Arrays.stream(values()).filter(enchantment -> enchantment.name().equalsIgnoreCase(name)).findFirst();
    }

    public Enchantment getEnchant() {
        return Enchantment.getByName(bukkitName);
    }
}
