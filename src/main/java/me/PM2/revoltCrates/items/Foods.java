/*
 * Lets a caller ask whether a material is one of the listed foods.
 */
package me.PM2.revoltCrates.items;

import java.util.Arrays;

import org.bukkit.Material;

// food, held in the hand
public enum Foods {
    APPLE,
    GOLDEN_APPLE,
    ENCHANTED_GOLDEN_APPLE,
    BREAD,
    COOKED_BEEF,
    COOKED_CHICKEN,
    COOKED_PORKCHOP,
    GOLDEN_CARROT,
    COOKIE;

    /**
     * Matching is by exact name, so a constant the server's Material lacks simply never matches.
     */
    public static boolean contains(Material material) {
        return Arrays.stream(values()).anyMatch(item -> item.name().equals(material.name()));
    }
}
