/*
 * Manages a per-player Netty pipeline handler and a static string array that the reward tasks
 * share. addHandler inserts a PacketHandler named after the player just before the handler named
 * by handlerName, and removeHandler removes it by that same name on the channel's event loop.
 * RewardCleanupTask reads the names array and RewardTask resets it, and a null value there changes
 * what the cleanup task does.
 */
package me.PM2.HologramPacketsRC.v1_10_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static String[] names;
    /**
     * This is computed once in the static block, and addHandler needs it to name a handler already
     * present in the pipeline, because Netty's addBefore fails when the base name is missing.
     */
    private static final String handlerName;

    static {
        setNames(new String[1]);
        handlerName = decryptString(0x4B, toCharArrayXor(""));
    }

    public static void addHandler(Player player) {
        // The player's name is used as the handler name so that removeHandler can find it later,
        // and adding it twice for one player fails because Netty rejects duplicate names.
        PacketHandler listener = new PacketHandler(player);
        ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handlerName, player.getName(), listener);
    }

    public static void removeHandler(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removal runs on the channel's own event loop, so it is ordered with other work on that
        // channel, and returning null only makes the lambda a Callable.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setNames(String[] names) {
        PacketReader.names = names;
    }

    public static String[] getNames() {
        return names;
    }

    private static char[] toCharArrayXor(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] = (char) ((int) result[0] ^ 0x57);
        }

        return result;
    }

    /**
     * Decodes in place by XORing each char with xorCode combined with the cycled key, then interns
     * the resulting string.
     */
    private static String decryptString(int xorCode, char[] encryptedResult) {
        int length = encryptedResult.length;

        for(int i = 0; length > i; ++i) {
            // each position is xored with the given code and a key from a 7-entry cycle
            int key;
            switch (i % 7) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 80;
                    break;
                case 4:
                    key = 39;
                    break;
                case 5:
                    key = 8;
                    break;
                default:
                    key = 87;
                    break;
            }
            encryptedResult[i] ^= xorCode ^ key;
        }

        return (new String(encryptedResult)).intern();
    }
}
