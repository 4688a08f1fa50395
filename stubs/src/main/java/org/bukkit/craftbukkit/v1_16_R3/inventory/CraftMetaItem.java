// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Plain item meta: display name, lore, enchantments, and the string tags that a plug-in set on the item's NBT
 * (kept here so that they survive CraftItemStack.asBukkitCopy / asNMSCopy).
 */
public class CraftMetaItem implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments;
    /**
     * Holds only string values, unlike CraftBukkit's map of the same name, which keeps any NBT
     * value under each key.
     */
    Map<String, String> unhandledTags = new LinkedHashMap<>();

    CraftMetaItem() {
    }

    boolean isEmpty() {
        return !(hasDisplayName() || hasLore() || hasEnchants() || !unhandledTags.isEmpty());
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return this.lore != null && !this.lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return this.lore == null ? null : new ArrayList<>(this.lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return enchantments != null && !enchantments.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        // Returns a mutable copy, unlike CraftBukkit, which returns an immutable map; editing the
        // copy changes nothing on the meta.
        return hasEnchants() ? new LinkedHashMap<>(enchantments) : new LinkedHashMap<>();
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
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
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            if (this.lore != null) {
                clone.lore = new ArrayList<>(this.lore);
            }
            if (this.enchantments != null) {
                clone.enchantments = new LinkedHashMap<>(this.enchantments);
            }
            clone.unhandledTags = new LinkedHashMap<>(this.unhandledTags);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        CraftMetaItem that = (CraftMetaItem) object;
        return (hasDisplayName() ? that.hasDisplayName() && this.displayName.equals(that.displayName) : !that.hasDisplayName())
                && (hasLore() ? that.hasLore() && this.lore.equals(that.lore) : !that.hasLore())
                && (hasEnchants() ? that.hasEnchants() && this.enchantments.equals(that.enchantments) : !that.hasEnchants())
                && this.unhandledTags.equals(that.unhandledTags);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 61 * hash + (hasDisplayName() ? this.displayName.hashCode() : 0);
        hash = 61 * hash + (hasLore() ? this.lore.hashCode() : 0);
        hash = 61 * hash + (hasEnchants() ? this.enchantments.hashCode() : 0);
        hash = 61 * hash + this.unhandledTags.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{displayName=" + displayName + ", lore=" + lore + ", enchants=" + enchantments + ", tags=" + unhandledTags + "}";
    }
}
