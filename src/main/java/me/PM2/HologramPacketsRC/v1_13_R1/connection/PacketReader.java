/*
 * Hooks a player's network channel by inserting a per-player packet handler into its Netty
 * pipeline, and removes it again. It also holds a static string array that other tasks read to
 * choose between branches. Class initialisation builds the pipeline anchor name first and then
 * sets that array to null.
 */
package me.PM2.HologramPacketsRC.v1_13_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    /**
     * Built at class load by running the local decoder on the result of toXorChars; it is the
     * existing pipeline entry the handler is placed before.
     */
    private static final String handlerName = decodeString(92,toXorChars(""));

    static {
        setStrings((String[]) null);
    }

    // Adds the player's packet handler to the channel pipeline, named after the player
    public static void inject(Player player) {
        // Netty throws if the anchor entry is absent or if an entry with this player's name
        // already exists, so calling inject twice for one player fails.
        PacketHandler handler = new PacketHandler(player);
        ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handlerName, player.getName(), handler);
    }

    public static void uninject(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removal runs on the channel's own event loop, so any failure, such as no entry under the
        // name, ends up in the returned future and never reaches the caller.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    /**
     * Only a one-character input is changed, by XOR with 0x60; empty and longer inputs come back
     * unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x60;
        }

        return chars;
    }

    // XORs every character with the key and a position-dependent value
    private static String decodeString(final int key, final char[] src) {
        final int length = src.length;
        char[] chars = src;
        int cachedKey = key;
        int len = length;
        for (int idx = 0; len > idx; ++idx) {
            final char[] array = chars;
            final int key2 = cachedKey;
            int xorKey = 0;
            switch (idx % 7) {
                case 0: {
                    xorKey = 82;
                    break;
                }
                case 1: {
                    xorKey = 66;
                    break;
                }
                case 2: {
                    xorKey = 104;
                    break;
                }
                case 3: {
                    xorKey = 37;
                    break;
                }
                case 4: {
                    xorKey = 36;
                    break;
                }
                case 5: {
                    xorKey = 50;
                    break;
                }
                default: {
                    xorKey = 96;
                    break;
                }
            }
            final char c = (char) ((int) array[idx] ^ (key2 ^ xorKey));
            array[idx] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Replaces the shared static array that the reward tasks check for null to pick their branch.
     */
    public static void setStrings(String[] strings) {
        PacketReader.strings = strings;
    }

    /**
     * Returns the stored reference itself, which is null until setStrings is given an array.
     */
    public static String[] getStrings() {
        return strings;
    }

    private static String[] strings;
}
