// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps type, amount, durability and meta. Metas come from the stand-in's CraftItemFactory (no running server is needed).
 */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    /**
     * Unlike Bukkit, which rejects a null type and stores a non-zero damage in the item's meta,
     * this stub keeps all three values as given.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Deprecated
    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return getItemMeta() == null ? java.util.Collections.emptyMap() : getItemMeta().getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = (meta == null ? meta = CraftItemFactory.instance().getItemMeta(type) : meta);
        if (itemMeta != null) {
            itemMeta.addEnchant(ench, level, true);
        }
    }

    public ItemMeta getItemMeta() {
        return meta == null ? CraftItemFactory.instance().getItemMeta(type) : meta.clone();
    }

    public boolean hasItemMeta() {
        return !CraftItemFactory.instance().equals(meta, null);
    }

    /**
     * Unlike Bukkit, which returns false for a meta that does not suit this material, this stub
     * accepts any meta and always returns true.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null || CraftItemFactory.instance().equals(itemMeta, null)) {
            this.meta = null;
            return true;
        }
        this.meta = itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return getType() == stack.getType() && getDurability() == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || CraftItemFactory.instance().equals(meta, stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + getType().hashCode();
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (this.meta != null) {
                itemStack.meta = this.meta.clone();
            }
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(getType().name()).append(" x ").append(getAmount());
        if (hasItemMeta()) {
            toString.append(", ").append(meta);
        }
        return toString.append('}').toString();
    }
}
