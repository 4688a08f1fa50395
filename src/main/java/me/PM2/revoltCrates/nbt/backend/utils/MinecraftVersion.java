/*
 * Lists supported server versions, each with a numeric id built from its digits. For example, 1.8
 * R3 is 183 and 1.10 R1 is 1101, so a later release always has a larger id.
 */
package me.PM2.revoltCrates.nbt.backend.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    MC1_7_R4(174),
    MC1_8_R3(183),
    MC1_9_R1(191),
    MC1_9_R2(192),
    MC1_10_R1(1101),
    MC1_11_R1(1111),
    MC1_12_R1(1121),
    MC1_13_R1(1131),
    MC1_13_R2(1132),
    MC1_14_R1(1141),
    MC1_15_R1(1151),
    MC1_16_R1(1161),
    MC1_16_R2(1162),
    MC1_16_R3(1163),
    MC1_17_R1(1171);

    private static MinecraftVersion version;

    private final int versionId;

    MinecraftVersion(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * The running server's version, read once from its CraftBukkit package name (e.g. v1_16_R3).
     */
    public static MinecraftVersion getVersion() {
        if (version == null) {
            String pkg = Bukkit.getServer().getClass().getPackage().getName();
            // For package org.bukkit.craftbukkit.v1_16_R3, skipping the dot and 'v' leaves
            // 1_16_R3, giving MC1_16_R3; a package not listed makes valueOf throw.
            version = valueOf("MC" + pkg.substring(pkg.lastIndexOf('.') + 2));
        }
        return version;
    }

    /**
     * On a 1.16 R3 server, isAtLeastVersion(MC1_13_R1) compares 1163 with 1131 and returns true.
     */
    public static boolean isAtLeastVersion(MinecraftVersion minimum) {
        return getVersion().getVersionId() >= minimum.getVersionId();
    }
}
