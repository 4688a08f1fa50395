// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The listeners of one event class, kept in priority order (LOWEST first, MONITOR last).
 */
public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();

    private final List<RegisteredListener> handlers = new ArrayList<>();
    private RegisteredListener[] baked;

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList h : allLists) {
                h.unregister(plugin);
            }
        }
    }

    public synchronized void register(RegisteredListener listener) {
        if (handlers.contains(listener)) {
            throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority().toString());
        }
        handlers.add(listener);
        handlers.sort(Comparator.comparingInt(l -> l.getPriority().getSlot()));
        baked = null;
    }

    public synchronized void unregister(Plugin plugin) {
        if (handlers.removeIf(l -> l.getPlugin().equals(plugin))) {
            baked = null;
        }
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        if (baked == null) {
            baked = handlers.toArray(new RegisteredListener[0]);
        }
        return baked;
    }
}
