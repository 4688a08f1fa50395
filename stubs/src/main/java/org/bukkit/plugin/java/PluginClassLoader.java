// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of one plug-in jar; its parent is the server's loader. It knows the plug-in it made,
 * for JavaPlugin.getPlugin(Class).
 */
final class PluginClassLoader extends URLClassLoader {
    JavaPlugin plugin;

    static {
        ClassLoader.registerAsParallelCapable();
    }

    /**
     * Unlike Bukkit's loader, this one does not look up classes from other plug-ins.
     */
    PluginClassLoader(ClassLoader parent, File file) throws MalformedURLException {
        super(new URL[] {file.toURI().toURL()}, parent);
    }
}
