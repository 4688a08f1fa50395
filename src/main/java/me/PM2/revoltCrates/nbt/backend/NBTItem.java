package me.PM2.revoltCrates.nbt.backend;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * String tags on an item. Works on an NMS copy of the item, reached by reflection through the
 * running server's CraftItemStack; getItem() hands back a Bukkit copy that carries the tags.
 */
public class NBTItem {

	private static final Method asNMSCopy;
	private static final Method asBukkitCopy;
	private static final Method hasTag;
	private static final Method getTag;
	private static final Method setTag;
	private static final Constructor<?> newCompound;
	private static final Method hasKey;
	private static final Method getString;
	private static final Method setString;
	private static final Method remove;
	private static final Method isEmpty;

	// The NMS item and compound classes are taken from the return types, so only the
	// CraftBukkit package of the running server is named.
	static {
		try {
			Class<?> craftItemStack = Class.forName(Bukkit.getServer().getClass().getPackage().getName() + ".inventory.CraftItemStack");
			asNMSCopy = craftItemStack.getMethod("asNMSCopy", ItemStack.class);
			Class<?> nmsItem = asNMSCopy.getReturnType();
			asBukkitCopy = craftItemStack.getMethod("asBukkitCopy", nmsItem);
			hasTag = nmsItem.getMethod("hasTag");
			getTag = nmsItem.getMethod("getTag");
			Class<?> compound = getTag.getReturnType();
			setTag = nmsItem.getMethod("setTag", compound);
			newCompound = compound.getConstructor();
			hasKey = compound.getMethod("hasKey", String.class);
			getString = compound.getMethod("getString", String.class);
			setString = compound.getMethod("setString", String.class, String.class);
			remove = compound.getMethod("remove", String.class);
			isEmpty = compound.getMethod("isEmpty");
		} catch (ReflectiveOperationException e) {
			throw new NbtApiException("NBT access is not available on this server", e);
		}
	}

	/**
	 * Edits go to this copy only. The ItemStack passed in is not changed; the result is read back
	 * through getItem.
	 */
	private final Object nmsItem;

	public NBTItem(ItemStack item) {
		this.nmsItem = call(() -> asNMSCopy.invoke(null, item));
	}

	public boolean hasNBTData() {
		return call(() -> (Boolean) hasTag.invoke(nmsItem));
	}

	public boolean hasKey(String key) {
		// Checks for a tag first, so an item without NBT data answers false without reading its
		// compound.
		return hasNBTData() && call(() -> (Boolean) hasKey.invoke(getTag.invoke(nmsItem), key));
	}

	public String getString(String key) {
		return call(() -> (String) getString.invoke(getTag.invoke(nmsItem), key));
	}

	public void setString(String key, String value) {
		call(() -> {
			// An item without NBT data gets a new compound, which is set as its tag after the
			// string is written.
			Object tag = hasNBTData() ? getTag.invoke(nmsItem) : newCompound.newInstance();
			setString.invoke(tag, key, value);
			return setTag.invoke(nmsItem, tag);
		});
	}

	// A compound left empty is dropped, so the item carries no NBT data at all.
	public void removeKey(String key) {
		if (!hasNBTData()) {
			return;
		}
		call(() -> {
			Object tag = getTag.invoke(nmsItem);
			remove.invoke(tag, key);
			return setTag.invoke(nmsItem, (Boolean) isEmpty.invoke(tag) ? null : tag);
		});
	}

	public ItemStack getItem() {
		return call(() -> (ItemStack) asBukkitCopy.invoke(null, nmsItem));
	}

	/**
	 * Every reflective failure, including an exception inside the invoked method, comes out as
	 * NbtApiException.
	 */
	private static <T> T call(Callable<T> reflective) {
		try {
			return reflective.call();
		} catch (Exception e) {
			throw new NbtApiException("NBT access failed", e);
		}
	}
}
