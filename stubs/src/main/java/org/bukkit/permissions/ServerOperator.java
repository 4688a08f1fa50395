// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
}
