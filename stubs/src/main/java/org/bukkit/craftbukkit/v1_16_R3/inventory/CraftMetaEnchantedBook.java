// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> enchantments;

    CraftMetaEnchantedBook() {
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && !hasStoredEnchants();
    }

    @Override
    public boolean hasStoredEnchants() {
        return enchantments != null && !enchantments.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        // Returns a mutable copy, unlike CraftBukkit, which returns an immutable map; editing the
        // copy changes nothing on the book.
        return hasStoredEnchants() ? new LinkedHashMap<>(enchantments) : new LinkedHashMap<>();
    }

    @Override
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (enchantments == null) {
            enchantments = new LinkedHashMap<>(4);
        }
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook clone = (CraftMetaEnchantedBook) super.clone();
        if (this.enchantments != null) {
            clone.enchantments = new LinkedHashMap<>(this.enchantments);
        }
        return clone;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && getStoredEnchants().equals(((CraftMetaEnchantedBook) object).getStoredEnchants());
    }

    @Override
    public int hashCode() {
        return 61 * super.hashCode() + getStoredEnchants().hashCode();
    }
}
