// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Entity[] getEntities();

    boolean isLoaded();

    boolean load();
}
