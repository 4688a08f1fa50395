package me.PM2.revoltCrates.items;

import java.util.Arrays;

import org.bukkit.Material;

// tools of every tier, matched by the end of the material name (WOODEN_SWORD, WOOD_SWORD, DIAMOND_SPADE...)
public enum Tools {
    SWORD,
    AXE,
    PICKAXE,
    SHOVEL,
    SPADE,
    HOE;

    public static boolean contains(Material material) {
        // The leading underscore keeps AXE from matching WOODEN_PICKAXE, whose last four
        // characters are "KAXE".
        return Arrays.stream(values()).anyMatch(tool -> material.name().endsWith("_" + tool.name()));
    }
}
