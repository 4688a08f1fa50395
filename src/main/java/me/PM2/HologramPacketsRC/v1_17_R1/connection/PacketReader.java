package me.PM2.HologramPacketsRC.v1_17_R1.connection;

import io.netty.channel.Channel;

import net.minecraft.server.network.PlayerConnection;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static boolean enabled;
    /** Name of the pipeline handler the packet handler is inserted before. */
    private static final String TARGET_HANDLER;

    static {
        setEnabled(true);
        TARGET_HANDLER = decodeString(42, xorChars(""));
    }

    public static void inject(Player player) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        PacketHandler handler = new PacketHandler(player);
        connection.a.k.pipeline().addBefore(TARGET_HANDLER, player.getName(), handler);
    }

    public static void uninject(Player player) {
        Channel channel = ((CraftPlayer)player).getHandle().b.a.k;
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setEnabled(boolean shouldEnable){
        enabled = shouldEnable;
    }

    public static boolean getEnabled(){
        return enabled;
    }

    public static boolean isDisabled(){
        return !getEnabled();
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x36;
        }
        return chars;
    }

    /** Decodes a string stored in encoded form. */
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
