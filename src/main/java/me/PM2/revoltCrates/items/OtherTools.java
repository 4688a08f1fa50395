/*
 * Lists whole material names, unlike Tools, which matches by suffix.
 */
package me.PM2.revoltCrates.items;

import java.util.Arrays;

import org.bukkit.Material;

// the other hand-held tools and weapons
public enum OtherTools {
    BOW,
    CROSSBOW,
    TRIDENT,
    FISHING_ROD,
    SHEARS,
    FLINT_AND_STEEL,
    BLAZE_ROD,
    STICK;

    /**
     * Exact name match: BOW matches, a name such as BOWL does not.
     */
    public static boolean contains(Material material) {
        return Arrays.stream(values()).anyMatch(tool -> tool.name().equals(material.name()));
    }
}
