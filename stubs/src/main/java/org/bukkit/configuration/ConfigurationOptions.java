// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private char pathSeparator = '.';
    private boolean copyDefaults = false;
    private final Configuration configuration;

    protected ConfigurationOptions(Configuration configuration) {
        this.configuration = configuration;
    }

    public char pathSeparator() {
        return pathSeparator;
    }

    /**
     * Always false in this stub, as nothing sets it; in Bukkit callers can turn it on.
     */
    public boolean copyDefaults() {
        return copyDefaults;
    }
}
