/*
 * Wraps a name-tag entity made through INMSHandler, keeps a weak reference to its Bukkit entity,
 * and holds packet objects that showTo sends to a player. showTo sends them in a fixed order: the
 * spawn packet (forced shows only), then the text or line packet, then the item and passenger
 * packets. A constructor builds packets and registers the entity in RevoltCrates.spawnedEntities
 * only when the static cache array is non-null, and the static initializer makes sure it is. The
 * visible, dirty and finished flags are only stored and returned here.
 */
package me.PM2.revoltCrates.hologramHandler;

import java.lang.ref.WeakReference;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PacketHologram {
	
	private Object entityHandle;
	private ItemStack item;
	private ItemStack icon;
	private String text;
	private Reward reward;
	private Location location;
	/**
	 * A weak reference does not keep the entity alive, so getEntity may return null once it is
	 * collected.
	 */
	private WeakReference<LivingEntity> entityRef;
	private Object stackPacket;
	private Object spawnPacket = null;
	private Object itemPacket = null;
	private Object textPacket = null;
	private Object linePacket = null;
	private Object equipPacket = null;
	private Object passengerPacket = null;
	private boolean visible = false;
	/**
	 * Set only by a constructor that passes the cache check with non-empty text; no method here
	 * changes it afterwards.
	 */
	private boolean spawned = false;
	private boolean dirty = false;
	private boolean finished = false;
	/**
	 * Shared by all instances, and only its nullness is read: when null, constructors create the
	 * entity but skip the wrapper, packets and registration.
	 */
	private static String[] cache;
	static {
		if(PacketHologram.getCache() == null) {
			PacketHologram.setCache(new String[5]);
		}
	}
	
	INMSHandler nmsHandler;
	
	/**
	 * entityRef has to be set before the create calls, because the spawn and equip packets are
	 * built from entityRef.get(). linePacket starts as the same object as textPacket, so forced
	 * and normal shows send the same text until setLinePacket replaces it.
	 */
	public PacketHologram(String text, Location location, double offset, INMSHandler nmsHandler) {
		String[] temp = PacketHologram.getCache();
		this.nmsHandler = nmsHandler;
		this.text = text;
		this.location = location;
		this.entityHandle = nmsHandler.createNameTagEntity(text, location, offset);
		boolean empty = text.equals("");
		if(temp == null) {
			return;
		}
		if(!empty) {
			spawned = true;
		}
		this.entityRef = new WeakReference<LivingEntity>(nmsHandler.toBukkitEntity(this.entityHandle));
		this.createSpawnPacket();
		this.createTextPacket();
		this.createEquipPacket();
		this.linePacket = this.textPacket;
		RevoltCrates.spawnedEntities.add(this.entityRef.get());
 	}
	
	/**
	 * The visible argument goes only to the handler; the visible field stays false.
	 */
	public PacketHologram(String text, Location location, boolean visible, INMSHandler nmsHandler) {
		String[] temp = PacketHologram.getCache();
		this.nmsHandler = nmsHandler;
		this.text = text;
		this.location = location;
		this.entityHandle = nmsHandler.createNameTagEntityVisible(text, location, visible);
		boolean empty = text.equals("");
		if(temp == null) {
			return;
		}
		if(!empty) {
			this.spawned = true;
		}
		entityRef = new WeakReference<LivingEntity>(nmsHandler.toBukkitEntity(entityHandle));
		this.createSpawnPacket();
		this.createTextPacket();
		this.createEquipPacket();
		this.linePacket = this.textPacket;
		RevoltCrates.spawnedEntities.add(this.entityRef.get());
	}
	
	/**
	 * The entity is moved to x, y, z before the wrapper and packets are made, so all of them
	 * reflect the moved position.
	 */
	public PacketHologram(String text, Location location, double offset, INMSHandler nmsHandler, float x, float y, float z) {
		String[] temp = PacketHologram.getCache();
		this.nmsHandler = nmsHandler;
		this.text = text;
		this.location = location;
		this.entityHandle = nmsHandler.createNameTagEntity(text, location, offset);
		boolean empty = text.equals("");
		if(temp != null) {
			if(!empty) {
				spawned = true;
			}
			nmsHandler.setLocation(this.entityHandle, x, y, z);
			this.entityRef = new WeakReference<LivingEntity>(this.nmsHandler.toBukkitEntity(this.entityHandle));
			this.createSpawnPacket();
			this.createTextPacket();
			this.createEquipPacket();
			this.linePacket = this.textPacket;
			RevoltCrates.spawnedEntities.add(this.entityRef.get());
		}
		// Swaps in a one-element array when there is no shared key; it is still non-null, so later
		// constructors go on building packets.
		if(RevoltCrates.getSharedKey() == null) {
			PacketHologram.setCache(new String[1]);
		}
	}
	
	
	/**
	 * Renames the entity and records the text, but leaves textPacket as it was until
	 * createTextPacket runs again.
	 */
	public void updateText(String text) {
		this.nmsHandler.setCustomName(this.entityHandle, text);
		this.text = text;
	}

	public Object getEntityHandle() {
		return entityHandle;
	}

	public void setEntityHandle(Object entityHandle) {
		this.entityHandle = entityHandle;
	}
	
	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public void setIcon(ItemStack icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	
	public Reward getReward() {
		return reward;
	}

	public void setReward(Reward reward) {
		this.reward = reward;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public LivingEntity getEntity() {
		return entityRef.get();
	}

	
	/**
	 * Sends a spawn packet for the new location, then records it; the entity handle is not moved
	 * by this call.
	 */
	public void teleport(Location location) {
		nmsHandler.sendSpawnPacket(location, this.entityHandle);
		setLocation(location);
	}

	public void setEntity(LivingEntity entity) {
		this.entityRef = new WeakReference<LivingEntity>(entity);
	}

	public Object getStackPacket() {
		return stackPacket;
	}

	public void setStackPacket(Object stackPacket) {
		this.stackPacket = stackPacket;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public boolean isDirty() {
		return dirty;
	}

	public Object getSpawnPacket() {
		return spawnPacket;
	}

	public void createSpawnPacket() {
		this.spawnPacket = nmsHandler.getDataWatcher(entityRef.get());
	}

	public void setSpawnPacket(Object spawnPacket) {
		this.spawnPacket = spawnPacket;
	}

	public Object getItemPacket() {
		return itemPacket;
	}

	public void setItemPacket(Object itemPacket) {
		this.itemPacket = itemPacket;
	}
	
	/**
	 * Replaces the item packet and records the new item.
	 */
	public void updateItem(ItemStack newItem) {
		this.itemPacket = nmsHandler.attachItem(entityHandle, newItem);
		this.item = newItem;
	}
	
	/**
	 * Replaces only the packet; the item field keeps its old value.
	 */
	public void updateItemPacket(ItemStack newItem) {
		this.itemPacket = nmsHandler.setItemStack(entityHandle, newItem);
	}

	public Object getTextPacket() {
		return textPacket;
	}

	public void createTextPacket() {
		this.textPacket = nmsHandler.getEntityId(entityHandle);
	}

	public void setTextPacket(Object textPacket) {
		this.textPacket = textPacket;
	}

	public void createEquipPacket() {
		this.equipPacket = nmsHandler.getHandle(entityRef.get());
	}
	
	public Object getEquipPacket() {
		return equipPacket;
	}

	public void setEquipPacket(Object equipPacket) {
		this.equipPacket = equipPacket;
	}

	/**
	 * No constructor calls this, so passengerPacket stays null until it does, and showTo then
	 * stops after the item packet.
	 */
	public void createPassengerPacket() {
		this.passengerPacket = nmsHandler.getSpawnPacket(entityRef.get());
	}

	public Object getPassengerPacket() {
		return passengerPacket;
	}

	public void setPassengerPacket(Object passengerPacket) {
		this.passengerPacket = passengerPacket;
	}

	/**
	 * Removes the Bukkit entity but leaves the packets and the spawnedEntities entry in place.
	 */
	public void remove() {
		entityRef.get().remove();
		return;
	}

	public void showTo(Player player) {
		showTo(player, false);
	}
	
	@SuppressWarnings("unused")
	public void translate(float x, float y, float z) {
		this.nmsHandler.setLocation(this.entityHandle, x, y, z);
	}
	
	@SuppressWarnings("unused")
	public void rotate(float x, float y, float z) {
		this.nmsHandler.moveEntity(this.entityHandle, x, y, z);
	}
	
	/**
	 * Each packet is sent only if non-null, so a hologram that skipped setup sends nothing unless
	 * packets are set directly.
	 */
	public void showTo(Player player, boolean force) {
		if(force && this.spawnPacket != null) {
			this.nmsHandler.sendPacket(player, this.spawnPacket);
		}
		// a forced show sends the line packet in place of the text packet
		if(this.textPacket != null) {
			if(!force) {
				this.nmsHandler.sendPacket(player, this.textPacket);
			}
			else {
				this.nmsHandler.sendPacket(player, this.linePacket);
			}
		}
		if(this.itemPacket != null) {
			this.nmsHandler.sendPacket(player, this.itemPacket);
		}
		if(this.passengerPacket == null)
			return;
		this.nmsHandler.sendPacket(player, this.passengerPacket);
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Object getLinePacket() {
		return linePacket;
	}

	public void setLinePacket(Object linePacket) {
		this.linePacket = linePacket;
	}

	public void setEntityVisible(boolean visible) {
		this.nmsHandler.setVisible(this.entityHandle, visible);
	}
	
	@SuppressWarnings("unused")
	public void placeholder(boolean bool){}

	public boolean isSpawned() {
		return spawned;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public static void setCache(String[] cache) {
		PacketHologram.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}
		
}
