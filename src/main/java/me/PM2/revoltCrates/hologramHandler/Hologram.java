package me.PM2.revoltCrates.hologramHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.PM2.revoltCrates.nbt.backend.NameMapper;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {
	private static String versionPrefix;
	private static Method sendPacketMethod;
	private static final Class<?> craftWorldClass;
	private static final Class<?> worldClass;
	private static final Class<?> armorStandClass;
	private static final Class<?> spawnPacketClass;
	private static final Class<?> destroyPacketClass;
	private static final Class<?> metadataPacketClass;
	private static final Class<?> teleportPacketClass;
	private static final Class<?> entityClass;
	private static final Class<?> dataWatcherClass;
	private static final Class<?> entityInterfaceClass;
	private static Constructor<?> armorStandCtor;
	private static Constructor<?> spawnPacketCtor;
	private static Constructor<?> destroyPacketCtor;
	private static Constructor<?> metadataPacketCtor;
	private static Constructor<?> teleportPacketCtor;
	private static Method setInvisibleMethod;
	private static Method setCustomNameVisibleMethod;
	private static Method setCustomNameMethod;
	private static Method getEntityIdMethod;
	private static Method getDataWatcherMethod;
	private static Method teleportMethod;
	private static Method setMarkerMethod;
	private Location location;
	private String text;
	private final Object armorStand;
	private final int entityId;
	private final Object spawnPacket;
	private final Object destroyPacket;
	private final Set<Player> viewers;

	private static final String[] decodedStrings;

	static {
		// The string table is stored in two packed parts, each chunk prefixed by its length.
		String[] strings = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int key = 102;
		boolean secondPart = false;
		int pos = -1;
		while (packedLength > 0) {
			String chunk = packed.substring(++pos, pos + chunkLength);
			strings[count++] = decodeString(key, toCharsWithKey(chunk));
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0010';
			key = 15;
			pos = -1;
		}
		decodedStrings = strings;

		String[] versionParts = Bukkit.getServer().getClass().getName().replace('.', ',').split("");
		if (versionParts.length >= 4) {
			versionPrefix = versionParts[3];
		} else {
			versionPrefix = "";
		}
		sendPacketMethod = null;

		craftWorldClass = getCraftClass(decodedStrings[18]);
		worldClass = getNmsClass(decodedStrings[6]);
		armorStandClass = getNmsClass(decodedStrings[25]);
		spawnPacketClass = getNmsClass(decodedStrings[26]);
		destroyPacketClass = getNmsClass(decodedStrings[11]);
		metadataPacketClass = getNmsClass(decodedStrings[2]);
		teleportPacketClass = getNmsClass(decodedStrings[8]);
		entityClass = getNmsClass(decodedStrings[17]);
		dataWatcherClass = getNmsClass(decodedStrings[22]);
		entityInterfaceClass = getNmsClass(decodedStrings[5]);
		armorStandCtor = null;
		spawnPacketCtor = null;
		destroyPacketCtor = null;
		metadataPacketCtor = null;
		teleportPacketCtor = null;
		setInvisibleMethod = null;
		setCustomNameVisibleMethod = null;
		setCustomNameMethod = null;
		getEntityIdMethod = null;
		getDataWatcherMethod = null;
		teleportMethod = null;
		try {
			armorStandCtor = armorStandClass.getConstructor(worldClass, Double.TYPE, Double.TYPE, Double.TYPE);
			spawnPacketCtor = spawnPacketClass.getConstructor(entityInterfaceClass);
			destroyPacketCtor = destroyPacketClass.getConstructor(new Class[]{
					(new int[0]).getClass()
			});
			metadataPacketCtor = metadataPacketClass.getConstructor(new Class[]{
					Integer.TYPE, dataWatcherClass, Boolean.TYPE
			});
			teleportPacketCtor = teleportPacketClass.getConstructor(new Class[]{
					entityClass
			});
			setInvisibleMethod = armorStandClass.getMethod(NameMapper.remapMethodName(decodedStrings[12],
					armorStandClass, new Class[]{
							Boolean.TYPE
					}), new Class[]{
					Boolean.TYPE
			});
			if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
				setMarkerMethod = armorStandClass.getMethod(NameMapper.remapMethodName(decodedStrings[19],
						armorStandClass, new Class[]{
								Boolean.TYPE
						}), new Class[]{
						Boolean.TYPE
				});
			}
			setCustomNameVisibleMethod = armorStandClass.getMethod(
					NameMapper.remapMethodName(decodedStrings[20], armorStandClass, new Class[]{
							Boolean.TYPE
					}), new Class[]{
							Boolean.TYPE
					});
			teleportMethod = entityClass.getMethod(
					NameMapper.remapMethodName(decodedStrings[14], entityClass, new Class[]{
							Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE
					}), new Class[]{
							Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE
					});

			try {
				setCustomNameMethod = armorStandClass.getMethod(
						NameMapper.remapMethodName(decodedStrings[7], armorStandClass, new Class[]{
								String.class
						}), new Class[]{
								String.class
						});
			} catch (NoSuchMethodException e) {
				// Newer versions take a chat component instead of a plain string
				setCustomNameMethod = armorStandClass.getMethod(NameMapper.remapMethodName(
						decodedStrings[7], armorStandClass, new Class[]{
								IChatBaseComponent.chatComponentClass
						}), new Class[]{
						IChatBaseComponent.chatComponentClass
				});
			}

			getEntityIdMethod = armorStandClass.getMethod(
					NameMapper.remapMethodName(decodedStrings[0], armorStandClass, new Class[0]),
					new Class[0]);
			getDataWatcherMethod = entityClass.getMethod(
					NameMapper.remapMethodName(decodedStrings[21], entityClass, new Class[0]),
					new Class[0]);
		} catch (NoSuchMethodException e) {
		}
	}

	private static Class<?> getNmsClass(String className) {
		try {
			return Class
					.forName(NameMapper.remapDescriptor(decodedStrings[4] + versionPrefix + "" + className));
		} catch (ClassNotFoundException e) {
			System.out.println(e);
			throw new RuntimeException(decodedStrings[24], e);
		}
	}

	private static Class<?> getCraftClass(String className) {
		try {
			return Class
					.forName(NameMapper.remapDescriptor(decodedStrings[1] + versionPrefix + "" + className));
		} catch (ClassNotFoundException e) {
			System.out.println(e);
			throw new RuntimeException(decodedStrings[3], e);
		}
	}

	private static Object getHandle(Object entity) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Method getHandleMethod = entity.getClass().getMethod(
				NameMapper.remapMethodName(decodedStrings[13], entity.getClass(), new Class[0]),
				new Class[0]);
		return getHandleMethod.invoke(entity);
	}

	private static void sendPacket(Player player, Object packet) {
		try {
			Object handle = getHandle(player);
			Object playerConnection = handle.getClass()
					.getField(NameMapper.remapFieldName(handle.getClass(), decodedStrings[9])).get(handle);
			if (sendPacketMethod == null) {
				Class<?>[] paramTypes = new Class[]{
						getNmsClass(decodedStrings[16])
				};
				sendPacketMethod = playerConnection.getClass().getMethod(
						NameMapper.remapMethodName(decodedStrings[15], playerConnection.getClass(), paramTypes),
						paramTypes);
			}
			sendPacketMethod.invoke(playerConnection, packet);
		} catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException | InvocationTargetException e) {
			System.out.println(e);
		}
	}

	public Hologram(Location location, String text) {
		this.viewers = new HashSet<>();
		this.location = location;
		this.text = text;
		try {
			this.armorStand = armorStandCtor.newInstance(getHandle(craftWorldClass.cast(location.getWorld())),
					location.getX(), location.getY(), location.getZ());
			setInvisibleMethod.invoke(this.armorStand, Boolean.valueOf(true));
			if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
				setMarkerMethod.invoke(this.armorStand, Boolean.valueOf(true));
			}
			setCustomNameVisibleMethod.invoke(this.armorStand, Boolean.valueOf(true));
			Class<?> paramType = setCustomNameMethod.getParameterTypes()[0];
			if (paramType.equals(String.class)) {
				setCustomNameMethod.invoke(this.armorStand, new Object[] { text });
			} else {
				setCustomNameMethod.invoke(this.armorStand, new Object[] { IChatBaseComponent.createComponent(text) });
			}
			this.entityId = ((Integer) getEntityIdMethod.invoke(this.armorStand, new Object[0])).intValue();
			this.spawnPacket = spawnPacketCtor.newInstance(new Object[] { this.armorStand });
			this.destroyPacket = destroyPacketCtor
					.newInstance(new Object[] { new int[] { this.entityId } });
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
			throw new RuntimeException(decodedStrings[10], e);
		}
	}

	public void showTo(Player... players) throws ReflectiveOperationException {
		try {
			for (Player player : players) {
				if (this.viewers.add(player)) {
					sendPacket(player, this.spawnPacket);
					sendMetadataTo(player);
				}
			}
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
		}
	}

	public void hideFrom(Player... players) {
		for (Player player : players) {
			if (viewers.remove(player)) {
				sendPacket(player, this.destroyPacket);
			}
		}
	}

	private static class IChatBaseComponent {
		private static final Logger logger;
		private static final Class<?> chatComponentClass;
		private static Method fromStringMethod;
		private static final String[] strings;

		static {
			// The string table is stored in two packed parts, each chunk prefixed by its length.
			String[] decoded = new String[4];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			char chunkLength = '\u0012';
			int key = 40;
			boolean secondPart = false;
			int pos = -1;
			while (packedLength > 0) {
				String chunk = packed.substring(++pos, pos + chunkLength);
				decoded[count++] = decodeString(key, toCharsWithKey(chunk));
				if ((pos += chunkLength) < packedLength) {
					chunkLength = packed.charAt(pos);
					continue;
				}
				if (secondPart) {
					break;
				}
				secondPart = true;
				packed = "";
				packedLength = "".length();
				chunkLength = '\n';
				key = 28;
				pos = -1;
			}
			strings = decoded;
			logger = Logger.getLogger(IChatBaseComponent.class.getName());
			chatComponentClass = getNmsClass(strings[0]);
			fromStringMethod = null;
			try {
				Class<?> nestedClass = chatComponentClass.getDeclaredClasses()[0];
				fromStringMethod = nestedClass.getMethod(
						NameMapper.remapMethodName("", nestedClass, new Class[]{
								String.class
						}), new Class[]{
								String.class
						});
			} catch (NoSuchMethodException e) {
				logger.log(Level.SEVERE, strings[1]);
			}
		}

		private static Object createComponent(String text) throws IllegalAccessException, InvocationTargetException {
			return fromStringMethod.invoke(null, new Object[] {
					new StringBuilder(strings[2]).append(text).append(strings[3]).toString() });
		}

		private static char[] toCharsWithKey(String key) {
			char[] chars = key.toCharArray();

			if (chars.length < 2) {
				chars[0] ^= 43;
			}

			return chars;
		}

		private static String decodeString(int key, char[] chars) {
			int limit = chars.length;

			for (int i = 0; i < limit; i++) {
				int offs;
				switch (i % 7) {
					case 0:
						offs = 122;
						break;
					case 1:
						offs = 7;
						break;
					case 2:
						offs = 110;
						break;
					case 3:
						offs = 86;
						break;
					case 4:
						offs = 78;
						break;
					case 5:
						offs = 92;
						break;
					default:
						offs = 43;
						break;
				}
				chars[i] ^= key ^ offs;
			}

			return new String(chars).intern();
		}
	}

	public void moveTo(Location location) {
		try {
			teleportMethod.invoke(this.armorStand, new Object[] { Double.valueOf(location.getX()), Double.valueOf(location.getY()), Double.valueOf(location.getZ()), Float.valueOf(location.getYaw()), Float.valueOf(location.getPitch()) });
			this.location = location;
			sendTeleportToAll();
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
	}

	public void setText(String text) throws ReflectiveOperationException {
		try {
			Class<?> paramType = setCustomNameMethod.getParameterTypes()[0];
			if (paramType.equals(String.class)) {
				setCustomNameMethod.invoke(this.armorStand, new Object[]{text});
			} else {
				setCustomNameMethod.invoke(this.armorStand, new Object[]{IChatBaseComponent.createComponent(text)});
			}

			this.text = text;
			sendMetadataToAll();
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
		}
	}

	public Location getLocation() {
		return this.location;
	}

	public String getText() {
		return this.text;
	}

	public int getId() {
		return this.entityId;
	}

	private void sendMetadataToAll() throws IllegalAccessException, InstantiationException, InvocationTargetException {
		Object metadataPacket = metadataPacketCtor.newInstance(entityId, getDataWatcherMethod.invoke(armorStand),
				Boolean.TRUE);
		Iterator iterator = viewers.iterator();
		while (iterator.hasNext()) {
			sendPacket((Player) iterator.next(), metadataPacket);
		}
	}

	private void sendMetadataTo(Player player)
			throws IllegalAccessException, InstantiationException, InvocationTargetException {
		Object metadataPacket = metadataPacketCtor.newInstance(Integer.valueOf(entityId),
				getDataWatcherMethod.invoke(armorStand), Boolean.valueOf(true));
		sendPacket(player, metadataPacket);
	}

	private void sendTeleportToAll() throws IllegalAccessException, InstantiationException, InvocationTargetException {
		Iterator iterator = this.viewers.iterator();
		while (iterator.hasNext()) {
			sendPacket((Player) iterator.next(), teleportPacketCtor.newInstance(new Object[] { this.armorStand }));
		}
	}

	private static char[] toCharsWithKey(String key) {
		char[] chars = key.toCharArray();

		if (chars.length < 2) {
			chars[0] ^= 51;
		}

		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		int limit = chars.length;

		for (int i = 0; i < limit; i++) {
			int offs;
			switch (i % 7) {
				case 0:
					offs = 8;
					break;
				case 1:
					offs = 30;
					break;
				case 2:
					offs = 70;
					break;
				case 3:
					offs = 27;
					break;
				case 4:
					offs = 99;
					break;
				case 5:
					offs = 21;
					break;
				default:
					offs = 51;
					break;
			}
			chars[i] ^= key ^ offs;
		}

		return new String(chars).intern();
	}

}
