// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.MemoryConfigurationOptions;

public class FileConfigurationOptions extends MemoryConfigurationOptions {
    /**
     * No setter here, so always null, unlike Bukkit.
     */
    private String header = null;

    protected FileConfigurationOptions(MemoryConfiguration configuration) {
        super(configuration);
    }

    public String header() {
        return header;
    }
}
