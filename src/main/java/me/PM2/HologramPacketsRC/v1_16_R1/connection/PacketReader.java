package me.PM2.HologramPacketsRC.v1_16_R1.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import net.minecraft.server.v1_16_R1.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
   private static boolean enabled = true;
   private static final String handlerName = buildString(125, xorChars(""));

   public static void inject(final Player player) {
      PacketReader.Handler handler = new PacketReader.Handler(player);
      ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handlerName, player.getName(), handler);
   }

   public static void uninject(final Player player) {
      Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
      channel.eventLoop().submit(() -> {
         channel.pipeline().remove(player.getName());
         return null;
      });
   }

   public static void setEnabled(boolean enabled) {
      PacketReader.enabled = enabled;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static boolean isDisabled() {
      return !isEnabled();
   }

   private static class Handler extends ChannelDuplexHandler {

      private final Player player;

      public Handler(Player player) {
         this.player = player;
      }

      private boolean hasPermission() {
         if (player.hasPermission(RevoltCrates.pluginPermission) || player.hasPermission(RevoltCrates.cratesAdminPermission)) return true;
         return false;
      }

      @Override
      public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {

         if (!PacketReader.isEnabled() || !PacketReader.isEnabled()) {
            super.channelRead(channelHandlerContext, packet);
            return;
         }

         PlayerData playerData = RevoltCrates.getPlayerDataStatic().getPlayerData(player.getUniqueId());
         if (playerData == null || !playerData.isLoaded()) {
            super.channelRead(channelHandlerContext, packet);
            return;
         }

         if (packet.getClass() != PacketPlayInUseEntity.class) {
            super.channelRead(channelHandlerContext, packet);
            return;
         }

         super.channelRead(channelHandlerContext, packet);
         int hasOpened = playerData.getCounter();
         int possibleBoxesNumber = hasPermission() ? 3 : 1;
         if (hasOpened >= possibleBoxesNumber && playerData.getCommands().isEmpty()) return;

         Bukkit.getScheduler().runTask(RevoltCrates.getInstance(), new RewardTask(playerData, player, hasOpened, possibleBoxesNumber));
      }
   }

   /**
    * Decodes an obfuscated string with the given key and interns the result.
    */
   private static String buildString(int start, char[] buffer) {
      for (int index = 0; index < buffer.length; index++) buffer[index] = (char) (start ^ buffer[index] ^ (index % 7 == 0 ? '4' : index % 7 == 1 ? '_' : index % 7 == 2 ? 'K' : index % 7 == 3 ? 's' : index % 7 == 4 ? '\u000e' : index % 7 == 5 ? ';' : 'B'));
      return new String(buffer).intern();
   }

   /**
    * Converts the string to a char array, xoring the first character when it is a single character.
    */
   private static char[] xorChars(String buffer) {
      char[] arr = buffer.toCharArray();
      if (arr.length == 1) arr[0] = (char) (arr[0] ^ 'B');
      return arr;
   }
}
