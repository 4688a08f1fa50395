package me.PM2.HologramPacketsRC.v1_9_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Handles listener injection at packet level
 */
public class PacketReader {
    private static final String pipelineName = decode(108, prepare(""));

    private static int state = 0;

    public PacketReader() {
        super();
    }

    /**
     * Appends the custom listener to the channel pipeline of the specified player
     * @param player Target
     */
    public static void inject(Player player) {
        final PacketHandler handler = new PacketHandler(player);
        // Load the packet handler
        ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(pipelineName,
                player.getName(), handler);
    }

    /**
     * Removes the custom listener from the channel pipeline of the specified player
     * @param player Target
     */
    public static void eject(Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;

        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    /**
     * Sets the shared state value
     * @param state New value
     */
    public static void setState(int state) {
        PacketReader.state = state;
    }

    /**
     * Gets the shared state value
     * @return Current value
     */
    public static int getState() {
        return state;
    }

    /**
     * @return 69 while the state is 0, otherwise 0
     */
    public static int probe() {
        int i = getState();

        return i == 0 ? 'E' : 0;
    }

    // Prepares an encoded string constant for decoding
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xc;
        }
        return chars;
    }

    // Decodes an encoded string constant with the given key
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
