// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory keeping its slots. setItem stores a copy; getItem and getContents give the stored stacks themselves
 * (like the real server's mirrors, changing them changes the inventory); an empty slot is null.
 */
public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.getDefaultSize(), type.getDefaultTitle());
    }

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, size, title);
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
    }

    protected CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(items, items.length);
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    private int firstPartial(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            ItemStack cItem = items[i];
            if (cItem != null && cItem.getAmount() < Math.min(cItem.getMaxStackSize(), getMaxStackSize()) && cItem.isSimilar(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(i -> i == null);
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null element throws NullPointerException here, whereas the real inventory rejects
            // it with IllegalArgumentException.
            ItemStack item = items[i].clone();
            int maxAmount = Math.min(item.getMaxStackSize(), getMaxStackSize());
            while (true) {
                int firstPartial = firstPartial(item);
                if (firstPartial == -1) {
                    int firstFree = firstEmpty();
                    if (firstFree == -1) {
                        leftover.put(i, item);
                        break;
                    }
                    if (item.getAmount() > maxAmount) {
                        ItemStack stack = item.clone();
                        stack.setAmount(maxAmount);
                        setItem(firstFree, stack);
                        item.setAmount(item.getAmount() - maxAmount);
                    } else {
                        setItem(firstFree, item);
                        break;
                    }
                } else {
                    ItemStack partialItem = this.items[firstPartial];
                    int amount = item.getAmount();
                    int partialAmount = partialItem.getAmount();
                    if (amount + partialAmount <= maxAmount) {
                        partialItem.setAmount(amount + partialAmount);
                        break;
                    }
                    partialItem.setAmount(maxAmount);
                    item.setAmount(amount + partialAmount - maxAmount);
                }
            }
        }
        return leftover;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        // Iterates a copy of the slot array, so unlike the real inventory's iterator, slots cannot
        // be replaced through it; the stacks themselves are still shared.
        return Arrays.asList(getContents()).iterator();
    }
}
