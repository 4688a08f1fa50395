// Stand-in for the Minecraft server (CraftBukkit), written for this plug-in: item metas, inventories and the NMS item copy.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.Map;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

/**
 * Copies between a Bukkit item and the server-side item. The string tags of the meta become the NMS item's tag and
 * come back into the meta, so a tag set on an NMS copy survives asBukkitCopy -> asNMSCopy. An item with no tags has
 * no tag.
 */
public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack original) {
        ItemStack base = original.clone();
        NBTTagCompound tag = null;
        if (base.hasItemMeta()) {
            CraftMetaItem meta = (CraftMetaItem) base.getItemMeta();
            if (!meta.unhandledTags.isEmpty()) {
                tag = new NBTTagCompound();
                for (Map.Entry<String, String> entry : meta.unhandledTags.entrySet()) {
                    tag.setString(entry.getKey(), entry.getValue());
                }
                meta.unhandledTags.clear();
                base.setItemMeta(meta);
            }
        }
        net.minecraft.server.v1_16_R3.ItemStack stack = new net.minecraft.server.v1_16_R3.ItemStack(base);
        stack.setTag(tag);
        return stack;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack original) {
        ItemStack stack = original.getBukkitStack();
        if (original.hasTag()) {
            CraftMetaItem meta = (CraftMetaItem) stack.getItemMeta();
            NBTTagCompound tag = original.getTag();
            for (String key : tag.getKeys()) {
                meta.unhandledTags.put(key, tag.getString(key));
            }
            stack.setItemMeta(meta);
        }
        return stack;
    }
}
