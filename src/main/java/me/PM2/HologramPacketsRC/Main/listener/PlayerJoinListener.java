package me.PM2.HologramPacketsRC.Main.listener;

import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private static final String sessionKey = decode(64, prepare(""));

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent joinEvent) {
        Player player = joinEvent.getPlayer();
        NameTagAPI.getNmsHandler().refreshNameTags(player);

        if (RevoltCrates.getSharedKey() == null) {
            PlayerQuitListener.setSessionKey(sessionKey);
        }
    }

    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a rotating XOR mask.
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
