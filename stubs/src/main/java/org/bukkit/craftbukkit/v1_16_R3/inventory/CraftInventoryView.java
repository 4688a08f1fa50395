// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * What a player sees: an opened inventory on top, the player's own inventory below.
 */
public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public CraftInventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return top.getType();
    }
}
