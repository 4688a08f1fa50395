// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return (inventory == null) ? null : inventory.getItem(convertSlot(slot));
    }

    public final ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }

    public final Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot == -1) {
            return null;
        }
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            throw new IllegalArgumentException("Slot " + rawSlot + " does not exist in view");
        }
        if (rawSlot < getTopInventory().getSize()) {
            return getTopInventory();
        }
        return getBottomInventory();
    }

    /**
     * Unlike Bukkit, this stub never remaps armour or crafting slots for CRAFTING or CREATIVE
     * views; with a 27-slot top, raw 30 gives 12 and raw 60 gives 6.
     */
    public int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) {
            return rawSlot;
        }
        int slot = rawSlot - numInTop;
        if (slot >= 27) {
            slot -= 27;
        } else {
            slot += 9;
        }
        return slot;
    }

    public final void close() {
        getPlayer().closeInventory();
    }

    public final int countSlots() {
        return getTopInventory().getSize() + 36;
    }
}
