// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Makes the meta for a material, and compares metas (a null meta equals an empty one). Used by ItemStack directly,
 * so items work without a running server.
 */
public final class CraftItemFactory {
    private static final CraftItemFactory instance = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public static CraftItemFactory instance() {
        return instance;
    }

    public ItemMeta getItemMeta(Material material) {
        if (material == Material.AIR) {
            return null;
        }
        if (material.name().endsWith("_SKULL") || material.name().endsWith("_HEAD")) {
            return new CraftMetaSkull();
        }
        switch (material) {
            case POTION:
            case SPLASH_POTION:
            case LINGERING_POTION:
                return new CraftMetaPotion();
            case ENCHANTED_BOOK:
                return new CraftMetaEnchantedBook();
            case FURNACE:
            case SPAWNER:
            case BEACON:
            case BREWING_STAND:
            case ENCHANTING_TABLE:
            case JUKEBOX:
            case ENDER_CHEST:
                return new CraftMetaBlockState(material);
            default:
                return CraftMetaBlockState.containerType(material) != null ? new CraftMetaBlockState(material) : new CraftMetaItem();
        }
    }

    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == meta2) {
            return true;
        }
        if (meta1 == null) {
            return ((CraftMetaItem) meta2).isEmpty();
        }
        if (meta2 == null) {
            return ((CraftMetaItem) meta1).isEmpty();
        }
        return meta1.equals(meta2);
    }
}
