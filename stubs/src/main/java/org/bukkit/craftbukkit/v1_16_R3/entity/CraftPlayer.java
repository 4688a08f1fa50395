// Stand-in for CraftBukkit's player: no client behind it; it keeps what the plug-in reads and a test checks.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.channel.embedded.EmbeddedChannel;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.NetworkManager;
import net.minecraft.server.v1_16_R3.PlayerConnection;

/**
 * The handle's playerConnection.networkManager.channel is an EmbeddedChannel: a test can read it, push packets in with
 * writeInbound, and run what was submitted to its event loop with runPendingTasks(). Packets sent to the player are
 * kept by the PlayerConnection (getSentPackets()).
 */
public class CraftPlayer extends CraftLivingEntity implements Player {

	private final String name;
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
	private final Set<String> permissions = ConcurrentHashMap.newKeySet();
	private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
	private InventoryView openView;
	private ItemStack itemOnCursor;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op;
	private boolean sneaking;
	private boolean online;

	public CraftPlayer(CraftServer server, Location location, String name, UUID uniqueId) {
		super(server, new EntityPlayer(), uniqueId, location, 1.62);
		this.name = name;
		new PlayerConnection(new NetworkManager(new EmbeddedChannel()), getHandle());
		this.openView = craftingView();
	}

	private InventoryView craftingView() {
		return new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING));
	}

	@Override
	public EntityPlayer getHandle() {
		return (EntityPlayer) this.entity;
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public String getName() {
		return this.name;
	}

	// ---- chat and permissions

	@Override
	public void sendMessage(String message) {
		this.receivedMessages.add(message);
	}

	/** Grants a permission node (the stand-in's way of what permission plug-ins do). */
	public void grantPermission(String name) {
		this.permissions.add(name);
	}

	/**
	 * Only op or granted nodes count; plugin.yml permission defaults are ignored, unlike the real
	 * server.
	 */
	@Override
	public boolean hasPermission(String name) {
		return this.op || this.permissions.contains(name);
	}

	@Override
	public boolean isOp() {
		return this.op;
	}

	// ---- state

	@Override
	public boolean isSneaking() {
		return this.sneaking;
	}

	/**
	 * Always SURVIVAL here; the real player's game mode can change.
	 */
	@Override
	public GameMode getGameMode() {
		return this.gameMode;
	}

	/**
	 * Starts offline until setOnline(true); a joined real player reports true.
	 */
	@Override
	public boolean isOnline() {
		return this.online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	// ---- inventory

	@Override
	public PlayerInventory getInventory() {
		return this.inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		return this.openView;
	}

	/** As the real server: an open inventory is closed first; InventoryOpenEvent may cancel (then null is returned). */
	@Override
	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		InventoryView view = new CraftInventoryView(this, inventory);
		InventoryOpenEvent event = new InventoryOpenEvent(view);
		this.server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return null;
		}
		this.openView = view;
		inventory.getViewers().add(this);
		return view;
	}

	/** Calls InventoryCloseEvent when an inventory other than the player's own crafting grid is open. */
	@Override
	public void closeInventory() {
		if (this.openView.getType() != InventoryType.CRAFTING) {
			this.server.getPluginManager().callEvent(new InventoryCloseEvent(this.openView));
		}
		this.openView.getTopInventory().getViewers().remove(this);
		this.openView = craftingView();
	}

	@Override
	public ItemStack getItemInHand() {
		return this.inventory.getItemInMainHand();
	}

	@Override
	public ItemStack getItemOnCursor() {
		return this.itemOnCursor == null ? new ItemStack(Material.AIR, 0) : this.itemOnCursor;
	}

	// ---- client-side effects: there is no client, so these show nothing

	@Override
	public <T> void playEffect(Location loc, Effect effect, T data) {
	}

	@Override
	public void sendBlockChange(Location loc, Material material, byte data) {
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count) {
	}
}
