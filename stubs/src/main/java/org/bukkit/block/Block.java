// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    @Deprecated
    byte getData();

    BlockData getBlockData();

    Material getType();

    Location getLocation();

    void setBlockData(BlockData data);

    void setType(Material type);

    BlockState getState();
}
