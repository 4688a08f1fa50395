// Stand-in for CraftBukkit's server: the host's part only (plug-ins, ticks, events, one world, players, console).
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.StreamHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_16_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * main() is the start: it loads and enables every plug-in jar in ./plugins, ticks 20 times a second on the
 * "Server thread", and reads the console; "stop" or the end of the input disables the plug-ins and exits.
 * A test makes one with new CraftServer() (no thread, no console), and drives it with loadPlugins/enablePlugins,
 * addPlayer and tick(); shutdown() disables the plug-ins and frees Bukkit for the next server.
 */
public final class CraftServer implements Server {

	private static final long TICK_NANOS = 50_000_000L;

	private final Logger logger = Logger.getLogger("Server");
	private final CraftScheduler scheduler = new CraftScheduler();
	private final SimplePluginManager pluginManager = new SimplePluginManager(this);
	private final ConsoleCommandSender console = new CraftConsoleCommandSender(this);
	private final List<World> worlds = new CopyOnWriteArrayList<>();
	private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
	private final List<String> dispatchedCommands = new CopyOnWriteArrayList<>();
	private final Queue<Runnable> processQueue = new ConcurrentLinkedQueue<>();
	private volatile boolean running = true;
	private int currentTick;

	public CraftServer() {
		Bukkit.setServer(this);
		this.pluginManager.registerInterface(JavaPluginLoader.class);
		this.worlds.add(new CraftWorld(this, "world"));
	}

	public static void main(String[] args) throws InterruptedException {
		useReadableLog();
		CraftServer server = new CraftServer();
		Thread mainThread = new Thread(() -> server.run(new File("plugins")), "Server thread");
		mainThread.start();
		server.readConsole();
		server.running = false;
		mainThread.join();
		System.exit(0);
	}

	/** One line a record, to stdout: "[12:00:00 INFO]: [Server] Enabling X". */
	private static void useReadableLog() {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		StreamHandler handler = new StreamHandler() {
			{
				setOutputStream(System.out);
			}

			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		handler.setFormatter(new Formatter() {
			private final SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");

			@Override
			public synchronized String format(LogRecord record) {
				StringBuilder line = new StringBuilder("[").append(this.time.format(new Date(record.getMillis()))).append(' ').append(record.getLevel().getName()).append("]: ");
				if ("Server".equals(record.getLoggerName())) {
					line.append("[Server] ");
				}
				line.append(formatMessage(record)).append(System.lineSeparator());
				if (record.getThrown() != null) {
					java.io.StringWriter trace = new java.io.StringWriter();
					record.getThrown().printStackTrace(new java.io.PrintWriter(trace));
					line.append(trace);
				}
				return line.toString();
			}
		});
		root.addHandler(handler);
	}

	private void run(File pluginFolder) {
		pluginFolder.mkdirs();
		loadPlugins(pluginFolder);
		enablePlugins();
		this.logger.info("Done: " + this.pluginManager.getPlugins().length + " plug-in(s). Type \"stop\" to stop the server.");
		long nextTick = System.nanoTime();
		while (this.running) {
			tick();
			nextTick += TICK_NANOS;
			long wait = nextTick - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
				} catch (InterruptedException ex) {
					break;
				}
			} else {
				nextTick = System.nanoTime();
			}
		}
		this.logger.info("Stopping server");
		shutdown();
	}

	private void readConsole() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String command = line.trim();
				if (command.equals("stop")) {
					return;
				}
				if (!command.isEmpty()) {
					this.processQueue.add(() -> dispatchCommand(this.console, command));
				}
			}
		} catch (IOException ex) {
			this.logger.log(Level.SEVERE, "Could not read the console", ex);
		}
		this.logger.info("End of console input");
	}

	// ---- the host's part, also used by tests

	/** Loads every plug-in jar of the folder and calls its onLoad. */
	public void loadPlugins(File pluginFolder) {
		for (Plugin plugin : this.pluginManager.loadPlugins(pluginFolder)) {
			try {
				plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
				plugin.onLoad();
			} catch (Throwable ex) {
				this.logger.log(Level.SEVERE, ex.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
			}
		}
	}

	/** Enables every loaded plug-in (onEnable). */
	public void enablePlugins() {
		for (Plugin plugin : this.pluginManager.getPlugins()) {
			this.pluginManager.enablePlugin(plugin);
		}
	}

	/** Runs one tick on the calling thread: queued console commands, then the scheduler's due tasks. */
	public void tick() {
		this.currentTick++;
		for (Runnable runnable = this.processQueue.poll(); runnable != null; runnable = this.processQueue.poll()) {
			runnable.run();
		}
		this.scheduler.mainThreadHeartbeat(this.currentTick);
	}

	/** Disables the plug-ins (onDisable, marked disabled), stops the async pool, and frees Bukkit for another server. */
	public void shutdown() {
		this.pluginManager.disablePlugins();
		this.scheduler.shutdown();
		try {
			// Bukkit.setServer throws once a server is set, so the static field is cleared here to
			// let a later CraftServer register itself.
			Field field = Bukkit.class.getDeclaredField("server");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** A player joins: made at the world's 0.5,64,0.5 with the given permission nodes, online, and PlayerJoinEvent is called. */
	public CraftPlayer addPlayer(String name, String... permissions) {
		CraftWorld world = (CraftWorld) this.worlds.get(0);
		CraftPlayer player = new CraftPlayer(this, new Location(world, 0.5, 64, 0.5), name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		for (String permission : permissions) {
			player.grantPermission(permission);
		}
		this.players.add(player);
		world.addEntity(player);
		player.setOnline(true);
		this.pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
		return player;
	}

	/** The command lines given to dispatchCommand, in order. */
	public List<String> getDispatchedCommands() {
		return this.dispatchedCommands;
	}

	// ---- Server

	@Override
	public String getName() {
		return "CraftBukkit";
	}

	@Override
	public String getVersion() {
		// Fixed text; only the "(MC: 1.16.5)" ending has CraftBukkit's form.
		return "stand-in (MC: 1.16.5)";
	}

	@Override
	public String getBukkitVersion() {
		return "1.16.5-R0.1-SNAPSHOT";
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(this.players);
	}

	@Override
	public World getWorld(String name) {
		for (World world : this.worlds) {
			// Case-sensitive here; CraftBukkit matches world names ignoring case.
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	@Override
	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return this.scheduler;
	}

	@Override
	public Logger getLogger() {
		return this.logger;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this.console;
	}

	/** The stand-in has no commands: the line is logged and kept (getDispatchedCommands), and false returned. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		this.dispatchedCommands.add(commandLine);
		this.logger.info(sender.getName() + " issued server command: /" + commandLine + " (no such command on this server)");
		return false;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(owner, size, title);
	}
}
