// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    World getWorld();

    Entity[] getEntities();

    boolean isLoaded();

    boolean load();
}
