// Stand-in for the Minecraft server (net.minecraft), written for this plug-in: an item copy with its NBT tag.
package net.minecraft.server.v1_16_R3;

/**
 * The server-side item of CraftItemStack.asNMSCopy: the Bukkit item it was made from (type, amount, damage and
 * meta other than tags) and its tag (null when it has none).
 */
public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkitStack;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack bukkitStack) {
        this.bukkitStack = bukkitStack.clone();
    }

    public org.bukkit.inventory.ItemStack getBukkitStack() {
        return bukkitStack.clone();
    }

    public boolean hasTag() {
        return tag != null && !tag.isEmpty();
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
