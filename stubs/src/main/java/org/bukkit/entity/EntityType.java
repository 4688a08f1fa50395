// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM,
    EXPERIENCE_ORB,
    ARROW,
    SNOWBALL,
    ENDER_PEARL,
    FIREWORK,
    ARMOR_STAND,
    MINECART,
    MINECART_CHEST,
    PRIMED_TNT,
    FALLING_BLOCK,
    ITEM_FRAME,
    CREEPER,
    SKELETON,
    SPIDER,
    ZOMBIE,
    SLIME,
    ENDERMAN,
    BLAZE,
    PIG,
    SHEEP,
    COW,
    CHICKEN,
    VILLAGER,
    LIGHTNING,
    PLAYER,
    UNKNOWN
}
