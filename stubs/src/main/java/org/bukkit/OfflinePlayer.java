// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
    boolean isOnline();

    String getName();

    UUID getUniqueId();
}
