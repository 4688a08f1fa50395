// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();

    <T> void playEffect(Location loc, Effect effect, T data);

    @Deprecated
    void sendBlockChange(Location loc, Material material, byte data);

    void spawnParticle(Particle particle, Location location, int count);
}
