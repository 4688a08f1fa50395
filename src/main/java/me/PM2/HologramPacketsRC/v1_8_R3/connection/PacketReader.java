/*
 * Adds and removes a per-player Netty handler in the player's connection pipeline, and holds a
 * static enabled flag that the reward tasks read. injectPlayer builds a PacketHandler and inserts
 * it before the handler named by handlerName, registering it under the player's name.
 * uninjectPlayer later removes it by that same name, so a player must be injected before being
 * uninjected and each player's name serves as the handler key. The flag starts out true from the
 * static initializer.
 */
package me.PM2.HologramPacketsRC.v1_8_R3.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    /**
     * Name of the existing pipeline handler that new per-player handlers are placed in front of;
     * it is computed once when the class loads.
     */
    private static final String handlerName = decodeString(40, toXorChars(""));

    public static void injectPlayer(Player player) {
        PacketHandler channelDuplexHandler = new PacketHandler(player);

        ChannelPipeline channelPipeline = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline();
        // Netty's addBefore rejects a name already in the pipeline and fails if the named base
        // handler is absent, so injecting the same player twice throws.
        channelPipeline.addBefore(handlerName, player.getName(), channelDuplexHandler);
    }

    public static void uninjectPlayer(Player player) {
        Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // Removal is handed to the channel's event loop so the pipeline is changed on the thread
        // that owns it, whatever thread calls this method.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    private static boolean enabled;

    static {
        setEnabled(true);
    }

    public static void setEnabled(boolean enabled) {
        PacketReader.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !(isEnabled());
    }

    // single-character strings get an extra XOR before decoding
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    // XOR-decodes an embedded string with the given key and a rotating 7-value mask
    private static String decodeString(int key, char[] chars) {
        // The array passed in is changed in place, and the result is interned, so equal decoded
        // values share one String instance.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
