/*
 * Adds a Netty handler to each player's connection pipeline that watches incoming use-entity
 * packets. An INTERACT_AT from a player whose PlayerData has a crate schedules a HologramItemTask
 * with the next reward item, builds a RewardTask, passes it to RevoltCrates.waterAnimation and
 * stores the returned task on the player data. Each packet is passed on down the pipeline exactly
 * once. inject must run before eject for a player, since both find the handler by the player's
 * name. A static tag, set by RewardTask and read by the other tasks, switches several of their
 * branches.
 */
package me.PM2.HologramPacketsRC.v1_12_R1.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.util.ArrayList;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketReader {
    /**
     * Null until RewardTask sets it. Once it is set, the hologram item delay here becomes one
     * tick, and RewardTask and RewardCleanupTask take their tag branches.
     */
    private static String tag = null;

    private static final String anchorName =
       decodeString(88, toXoredChars(""));

    public static void inject(final Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;

        // A new handler is built on each call and captures that player, so each connection gets
        // its own instance.
        final ChannelDuplexHandler handler = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
                if(o instanceof PacketPlayInUseEntity) {
                    final PacketPlayInUseEntity packet = (PacketPlayInUseEntity) o;

                    // Only INTERACT_AT starts an opening. Other use-entity actions and all other
                    // packets go straight to the pass-on at the end.
                    if(packet.a() == PacketPlayInUseEntity.EnumEntityUseAction.INTERACT_AT) {
                        PlayerData data = RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId());
                        // The early return stops the packet from being passed on a second time at
                        // the end.
                        if(data.getCrate() == null) { super.channelRead(channelHandlerContext, o); return; }
                        // A fresh empty list is handed to waterAnimation, and nothing here reads
                        // it afterwards.
                        final List<String> messages = new ArrayList<>();
                        // The delay is 0 ticks while tag is null and 1 tick once it is set.
                        new HologramItemTask(data.getMainHologram(), Reward.getNextItem(data)).runTaskLater(RevoltCrates.getInstance(), tag != null ? 1 : 0);
                        RewardTask rewardTask = new RewardTask(data, player, data.getCounter(), data.getCrate().getMaxOpenings());
                        BukkitTask openTask = RevoltCrates.waterAnimation(data.getCrate(), player, rewardTask, messages);
                        // A null result leaves any previously stored task in place.
                        if(openTask != null) data.setTask(openTask);
                    }
                }
                super.channelRead(channelHandlerContext, o);
            }
        };

        final ChannelPipeline pipeline = channel.pipeline();
        // The handler is registered under the player's name, which is the key eject uses to remove
        // it.
        pipeline.addBefore(anchorName, player.getName(), handler);
    }

    public static void eject(final Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // The removal is submitted to the channel's event loop, so it runs on the Netty thread
        // that owns the pipeline rather than on the caller's thread.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setTag(String tag) {
        PacketReader.tag = tag;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Each char is XORed in place with key XOR a per-position constant that repeats every 7
     * positions, with position 6 using the default 80. The result is then interned. For example,
     * key 88 at position 0 XORs with 88^14 = 86.
     */
    private static String decodeString(int key,char[] c){
        int start = c.length;
        int i = 0;
        int i1 = key;
        while (start>i){
            int c1 = 80;
            switch ( i % 7){
                case 0:c1 = 14;break;
                case 1:c1 = 68;break;
                case 2:c1 = 24;break;
                case 3:c1 = 31;break;
                case 4:c1 = 61;break;
                case 5:c1 = 43;break;
                default:break;
            }
            c[i] ^= (i1 ^ c1);
            i++;
        }
        return new String(c).intern();
    }

    /**
     * Only a one-character string has its char XORed with 0x50. Longer strings are returned
     * unchanged.
     */
    private static char[] toXoredChars(String s) {
        char[] c = s.toCharArray();
        if(c.length == 1)
            c[0] ^= 0x50;
        return c;
    }
}
