// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    EntityEquipment getEquipment();
}
