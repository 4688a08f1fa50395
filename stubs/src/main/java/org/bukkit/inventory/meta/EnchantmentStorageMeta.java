// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean hasStoredEnchants();

    Map<Enchantment, Integer> getStoredEnchants();

    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    @Override
    EnchantmentStorageMeta clone();
}
