// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Nameable;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, Nameable {
    Location getLocation();

    void setVelocity(Vector velocity);

    Vector getVelocity();

    World getWorld();

    boolean teleport(Location location);

    int getEntityId();

    void remove();

    boolean isDead();

    UUID getUniqueId();

    EntityType getType();

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    void setGravity(boolean gravity);
}
