// Stand-in for CraftBukkit's entity: keeps location, velocity, name and flags; the NMS handle gives the entity id.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {

	protected final CraftServer server;
	protected final net.minecraft.server.v1_16_R3.Entity entity;
	private final UUID uniqueId;
	private Location location;
	private Vector velocity = new Vector();
	private String customName;
	private boolean customNameVisible;
	private boolean gravity = true;
	private boolean dead;

	public CraftEntity(CraftServer server, net.minecraft.server.v1_16_R3.Entity entity, UUID uniqueId, Location location) {
		this.server = server;
		this.entity = entity;
		this.uniqueId = uniqueId;
		this.location = location.clone();
	}

	public net.minecraft.server.v1_16_R3.Entity getHandle() {
		return this.entity;
	}

	@Override
	public Location getLocation() {
		return this.location.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	@Override
	public Vector getVelocity() {
		return this.velocity.clone();
	}

	@Override
	public World getWorld() {
		return this.location.getWorld();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public int getEntityId() {
		return this.entity.getId();
	}

	@Override
	public void remove() {
		this.dead = true;
		((CraftWorld) getWorld()).removeEntity(this);
	}

	@Override
	public boolean isDead() {
		return this.dead;
	}

	@Override
	public UUID getUniqueId() {
		return this.uniqueId;
	}

	@Override
	public void setCustomNameVisible(boolean flag) {
		this.customNameVisible = flag;
	}

	@Override
	public boolean isCustomNameVisible() {
		return this.customNameVisible;
	}

	@Override
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	@Override
	public String getCustomName() {
		return this.customName;
	}

	@Override
	public void setCustomName(String name) {
		this.customName = name;
	}

	@Override
	public String getName() {
		// Without a custom name this gives the EntityType constant's name, such as ARMOR_STAND,
		// instead of the game's entity name.
		return this.customName != null ? this.customName : getType().name();
	}

	@Override
	public void sendMessage(String message) {
	}

	@Override
	public boolean hasPermission(String name) {
		// This is always false for non-players here, even for nodes whose default is true, which
		// the real permissible grants.
		return isOp();
	}

	@Override
	public boolean isOp() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{id=" + getEntityId() + '}';
	}
}
