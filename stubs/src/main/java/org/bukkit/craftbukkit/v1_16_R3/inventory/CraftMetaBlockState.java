// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.ShulkerBox;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

/**
 * Meta of block items that carry a block state. For containers it keeps the contents; getBlockState() gives a fresh,
 * unplaced state holding copies of them, and setBlockState(state) stores copies of the state's inventory contents.
 */
public class CraftMetaBlockState extends CraftMetaItem implements BlockStateMeta {
    private final Material material;
    private ItemStack[] contents;

    CraftMetaBlockState(Material material) {
        this.material = material;
    }

    static InventoryType containerType(Material material) {
        if (material.name().endsWith("SHULKER_BOX")) {
            return InventoryType.SHULKER_BOX;
        }
        switch (material) {
            case CHEST:
            case TRAPPED_CHEST:
                return InventoryType.CHEST;
            case BARREL:
                return InventoryType.BARREL;
            case DISPENSER:
                return InventoryType.DISPENSER;
            case DROPPER:
                return InventoryType.DROPPER;
            case HOPPER:
                return InventoryType.HOPPER;
            default:
                return null;
        }
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && !hasBlockState();
    }

    @Override
    public boolean hasBlockState() {
        return contents != null;
    }

    @Override
    public BlockState getBlockState() {
        InventoryType type = containerType(material);
        // Only the materials that containerType names get a Container state; a furnace or brewing
        // stand item gives a plain state here, unlike CraftBukkit, where those states are
        // Containers too.
        if (type == null) {
            return new ItemBlockState(material);
        }
        ItemContainerState state = type == InventoryType.SHULKER_BOX ? new ItemShulkerBoxState(material, type) : new ItemContainerState(material, type);
        if (contents != null) {
            for (int i = 0; i < contents.length && i < state.inventory.getSize(); i++) {
                state.inventory.setItem(i, contents[i]);
            }
        }
        return state;
    }

    @Override
    public void setBlockState(BlockState blockState) {
        // Takes a null state, or a state of another block, with no check, unlike CraftBukkit,
        // which rejects both with IllegalArgumentException; any state that is not a Container,
        // null included, stores an empty array here, so hasBlockState turns true.
        if (blockState instanceof Container) {
            ItemStack[] items = ((Container) blockState).getInventory().getContents();
            this.contents = new ItemStack[items.length];
            for (int i = 0; i < items.length; i++) {
                this.contents[i] = items[i] == null ? null : items[i].clone();
            }
        } else {
            this.contents = new ItemStack[0];
        }
    }

    @Override
    public CraftMetaBlockState clone() {
        CraftMetaBlockState clone = (CraftMetaBlockState) super.clone();
        if (this.contents != null) {
            clone.contents = new ItemStack[this.contents.length];
            for (int i = 0; i < this.contents.length; i++) {
                clone.contents[i] = this.contents[i] == null ? null : this.contents[i].clone();
            }
        }
        return clone;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object) && this.material == ((CraftMetaBlockState) object).material
                && Arrays.equals(this.contents, ((CraftMetaBlockState) object).contents);
    }

    @Override
    public int hashCode() {
        return 61 * super.hashCode() + Arrays.hashCode(contents);
    }

    private static class ItemBlockState implements BlockState {
        private final Material material;

        ItemBlockState(Material material) {
            this.material = material;
        }

        @Override
        public Material getType() {
            return material;
        }

        @Override
        public Location getLocation() {
            throw new IllegalStateException("The blockState must be placed to call this method");
        }

        @Override
        public boolean update() {
            return update(false);
        }

        @Override
        public boolean update(boolean force) {
            return update(force, true);
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            throw new IllegalStateException("The blockState must be placed to call this method");
        }
    }

    private static class ItemContainerState extends ItemBlockState implements Container {
        final Inventory inventory;

        ItemContainerState(Material material, InventoryType type) {
            super(material);
            this.inventory = new CraftInventory(this, type);
        }

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }

    private static class ItemShulkerBoxState extends ItemContainerState implements ShulkerBox {
        ItemShulkerBoxState(Material material, InventoryType type) {
            super(material, type);
        }
    }
}
