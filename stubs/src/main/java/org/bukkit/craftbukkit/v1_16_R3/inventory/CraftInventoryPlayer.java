// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory: slots 0-8 hotbar, 9-35 storage, 36-39 armor, 40 off hand; the held slot is 0.
 * The main hand getter gives an AIR stack of amount 0 for an empty hand, as the real server does.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;
    /**
     * Never changes; the real held slot follows the client's selection.
     */
    private final int heldItemSlot = 0;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, InventoryType.PLAYER.getDefaultTitle());
        this.owner = owner;
    }

    private ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldItemSlot));
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < 36; i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }
}
