// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
    Material getType();

    Location getLocation();

    boolean update();

    boolean update(boolean force);

    boolean update(boolean force, boolean applyPhysics);
}
