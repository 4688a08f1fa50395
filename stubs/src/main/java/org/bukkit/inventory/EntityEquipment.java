// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);
}
