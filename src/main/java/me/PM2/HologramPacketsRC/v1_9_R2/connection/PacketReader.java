/*
 * Adds and removes a per-player Netty channel handler, and holds one static name string that the
 * reward tasks read. injectPlayer puts a PacketHandler into the player's connection pipeline,
 * named after the player and placed before the handler called handlerName. ejectPlayer later
 * removes the entry with that same name. currentName is shared static state: RewardTask and
 * RewardCleanupTask take different branches when it is null, and RewardTask may set it.
 */
package me.PM2.HologramPacketsRC.v1_9_R2.connection;

import io.netty.channel.Channel;

import net.minecraft.server.v1_9_R2.NetworkManager;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

   private static String currentName = "";
   private static final String handlerName = decodeString('u', decodeChars(""));


   public static void injectPlayer(Player player) {
      PacketHandler channelDuplexHandler = new PacketHandler(player);
      NetworkManager connection = ((CraftPlayer)player).getHandle().playerConnection.networkManager;
      Channel channel = connection.channel;
      // Netty's addBefore throws if the pipeline already holds a handler named after this player,
      // or if handlerName is not present. Injecting the same player twice therefore fails instead
      // of stacking handlers.
      channel.pipeline().addBefore(handlerName, player.getName(), channelDuplexHandler);
   }

   public static void ejectPlayer(Player player) {
      NetworkManager connection = ((CraftPlayer)player).getHandle().playerConnection.networkManager;
      Channel channel = connection.channel;
      // The removal is queued on the channel's event loop so it runs in order with the pipeline's
      // own work. The returned future is not awaited, so ejectPlayer returns before the handler is
      // actually gone.
      channel.eventLoop().submit(() -> {
         channel.pipeline().remove(player.getName());
         return null;
      });
   }

   /**
    * Nothing guards this field, and null is accepted. The tasks treat null as its own mode.
    */
   public static void setCurrentName(String currentName1) {
      currentName = currentName1;
   }

   public static String getCurrentName() {
      return currentName;
   }

   /**
    * Only a one-character input is changed here, XORed with 0x24. Longer inputs are returned as
    * they are.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x24;
      }
      return chars;
   }

   // XOR-decodes the characters with the key and a repeating 7-value mask
   private static String decodeString(int key, char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 64;
            break;
         case 1:
            mask = 61;
            break;
         case 2:
            mask = 107;
            break;
         case 3:
            mask = 68;
            break;
         case 4:
            mask = 74;
            break;
         case 5:
            mask = 39;
            break;
         default:
            mask = 36;
         }
         // Each character is XORed with key ^ mask. The mask depends on index % 7, so positions 0
         // and 7 get the same XOR value.
         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
