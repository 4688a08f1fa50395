/*
 * Adds and removes a per-player Netty handler in the player's connection pipeline, and keeps one
 * process-wide disabled flag that other tasks read. inject builds a PacketHandler for the player
 * and places it before an existing handler, registered under the player's name. uninject later
 * removes the entry by that same name, so both methods must use the same name for one player.
 */
package me.PM2.HologramPacketsRC.v1_16_R3.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static boolean disabled = false;
    private static final String handlerName = decryptString(28, xorChars(""));

    public static void inject(Player player) {
        PacketHandler handler = new PacketHandler(player);
        ChannelPipeline pipeline = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline();
        // Netty's addBefore throws if a handler named after this player is already in the
        // pipeline, so injecting the same player twice fails here.
        pipeline.addBefore(handlerName, player.getName(), handler);
    }

    public static void uninject(Player player) {
        Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // Removal is queued on the channel's event loop, so it runs on the thread that owns the
        // pipeline rather than the caller's thread.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setDisabled(boolean disable) {
        disabled = disable;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        return !isDisabled();
    }

    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String decryptString(int key, char[] data) {
        for(int i = 0; i < data.length; i++) {
            char ch = data[i];
            int keyByte;
            switch(i % 7) {
                case 0: keyByte = 0x3C; break;
                case 1: keyByte = 0x79; break;
                case 2: keyByte = 0x1B; break;
                case 3: keyByte = 0x70; break;
                case 4: keyByte = 0x50; break;
                case 5: keyByte = 0x12; break;
                default: keyByte = 0x42; break;
            }
            data[i] = (char)(ch ^ (keyByte ^ key));
        }
        return new String(data).intern();
    }

}
