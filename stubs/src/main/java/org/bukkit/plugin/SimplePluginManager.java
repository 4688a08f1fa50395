// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Loads plug-ins with the registered loaders (jar files of a folder, in name order), enables and disables them,
 * and delivers events to the listeners registered with registerEvents (by priority, honouring ignoreCancelled).
 */
public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final Map<Pattern, PluginLoader> fileAssociations = new HashMap<>();
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Plugin> lookupNames = new HashMap<>();

    public SimplePluginManager(Server instance) {
        server = instance;
    }

    @Override
    public void registerInterface(Class<? extends PluginLoader> loader) throws IllegalArgumentException {
        PluginLoader instance;
        try {
            Constructor<? extends PluginLoader> constructor = loader.getConstructor(Server.class);
            instance = constructor.newInstance(server);
        } catch (NoSuchMethodException ex) {
            throw new IllegalArgumentException(String.format("Class %s does not have a public %s(Server) constructor", loader.getName(), loader.getName()), ex);
        } catch (Exception ex) {
            throw new IllegalArgumentException(String.format("Unexpected exception %s while attempting to construct a new instance of %s", ex.getClass().getName(), loader.getName()), ex);
        }
        synchronized (this) {
            for (Pattern pattern : instance.getPluginFileFilters()) {
                fileAssociations.put(pattern, instance);
            }
        }
    }

    @Override
    public Plugin[] loadPlugins(File directory) {
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException("Directory must be a directory");
        }
        List<Plugin> result = new ArrayList<>();
        File[] files = directory.listFiles();
        // This stub loads in file-name order only, while Bukkit orders loading by each
        // description's depend, softdepend and loadbefore entries.
        Arrays.sort(files);
        for (File file : files) {
            if (findLoader(file) == null) {
                continue;
            }
            try {
                result.add(loadPlugin(file));
            } catch (InvalidPluginException | InvalidDescriptionException ex) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + directory.getPath() + "'", ex);
            }
        }
        return result.toArray(new Plugin[0]);
    }

    private PluginLoader findLoader(File file) {
        for (Map.Entry<Pattern, PluginLoader> entry : fileAssociations.entrySet()) {
            Matcher match = entry.getKey().matcher(file.getName());
            if (match.find()) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public synchronized Plugin loadPlugin(File file) throws InvalidPluginException, InvalidDescriptionException {
        PluginLoader loader = findLoader(file);
        if (loader == null) {
            return null;
        }
        String name = loader.getPluginDescription(file).getName();
        // Here a duplicate name throws from loadPlugin; in Bukkit that check sits in loadPlugins,
        // which logs it and skips the file.
        if (lookupNames.containsKey(name)) {
            throw new InvalidDescriptionException("Ambiguous plugin name '" + name + "'");
        }
        Plugin result = loader.loadPlugin(file);
        plugins.add(result);
        lookupNames.put(result.getDescription().getName(), result);
        return result;
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return lookupNames.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // Unlike Bukkit, this stub registers none of the plug-in's plugin.yml commands before
        // handing it to its loader.
        if (!plugin.isEnabled()) {
            try {
                plugin.getPluginLoader().enablePlugin(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
    }

    @Override
    public void disablePlugins() {
        Plugin[] plugins = getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            disablePlugin(plugins[i]);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Bukkit also unregisters the plug-in's services and messaging channels on disable, but
        // this stub does only the three steps below.
        if (plugin.isEnabled()) {
            try {
                plugin.getPluginLoader().disablePlugin(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
            try {
                server.getScheduler().cancelTasks(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while cancelling tasks for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
            try {
                HandlerList.unregisterAll(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while unregistering events for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Unlike Bukkit, which throws when a synchronous event is fired off the main thread or an
        // asynchronous one on it, this stub fires any event on any thread.
        HandlerList handlers = event.getHandlers();
        RegisteredListener[] listeners = handlers.getRegisteredListeners();
        for (RegisteredListener registration : listeners) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex.getCause());
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        for (Map.Entry<Class<? extends Event>, Set<RegisteredListener>> entry : plugin.getPluginLoader().createRegisteredListeners(listener, plugin).entrySet()) {
            HandlerList handlerList = getEventListeners(getRegistrationClass(entry.getKey()));
            for (RegisteredListener registered : entry.getValue()) {
                handlerList.register(registered);
            }
        }
    }

    private HandlerList getEventListeners(Class<? extends Event> type) {
        try {
            Method method = getRegistrationClass(type).getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Error while registering listener for event type " + type.toString() + ": " + e);
        }
    }

    private Class<? extends Event> getRegistrationClass(Class<? extends Event> clazz) {
        try {
            clazz.getDeclaredMethod("getHandlerList");
            return clazz;
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null
                    && !clazz.getSuperclass().equals(Event.class)
                    && Event.class.isAssignableFrom(clazz.getSuperclass())) {
                return getRegistrationClass(clazz.getSuperclass().asSubclass(Event.class));
            } else {
                throw new IllegalStateException("Unable to find handler list for event " + clazz.getName() + ". Static getHandlerList method required!");
            }
        }
    }
}
