package me.PM2.HologramPacketsRC.v1_14_R1.connection;

import io.netty.channel.Channel;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader{
   private static RevoltCrates[] crates;
   private static final String anchorHandlerName;
   
   public static void injectPlayer(final Player player) {
      final PacketHandler handler = new PacketHandler(player);          
      ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(anchorHandlerName, player.getName(), handler);
   }
   
   public static void uninjectPlayer(final Player player) {
      final Channel channel =((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;      
      channel.eventLoop().submit(() -> {
         channel.pipeline().remove(player.getName());
         return null;
      });
   }
   
   public static void setCrates(final RevoltCrates[] crates2) {
      PacketReader.crates = crates2;
   }
   
   public static RevoltCrates[] getCrates() {
      return PacketReader.crates;
   }

   private static char[] toXorChars(String str)
   {
       char[] chars = str.toCharArray();
       if (chars.length == 1)
       {
           chars[0] = (char) (chars[0] ^ 0x51);
       }
       return chars;
   }

   private static String decodeString(int i, char[] chars)
   {
       int i1 = i;
       for (int i22 = 0, lenght = chars.length; lenght > i22; i22++)
       {
           int i23 = 81;
           switch (i22 % 7)
           {
               case 0:
                   i23 = 71;
                   break;
               case 1:
                   i23 = 118;
                   break;
               case 2:
                   i23 = 17;
                   break;
               case 3:
                   i23 = 34;
                   break;
               case 4:
                   i23 = 87;
                   break;
               case 5:
                   i23 = 44;
                   break;
           }
           i23 = i23 ^ i1;
           chars[i22] = (char) (chars[i22] ^ i23);
       }
       return new String(chars).intern();
   }

   static {
      setCrates(new RevoltCrates[4]);
      anchorHandlerName = decodeString(117, toXorChars(""));
   }
}
