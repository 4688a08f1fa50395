/*
 * Answers whether a material is one of these valuables, e.g. DIAMOND yes, DIRT no.
 */
package me.PM2.revoltCrates.items;

import java.util.Arrays;

import org.bukkit.Material;

// valuables and materials, held in the hand
public enum Items {
    DIAMOND,
    EMERALD,
    IRON_INGOT,
    GOLD_INGOT,
    NETHERITE_INGOT,
    COAL,
    NETHER_STAR,
    PAPER,
    BOOK,
    ENCHANTED_BOOK,
    NAME_TAG;

    /**
     * Compares names, not Material constants, so an unknown name just never matches.
     */
    public static boolean contains(Material material) {
        return Arrays.stream(values()).anyMatch(item -> item.name().equals(material.name()));
    }
}
