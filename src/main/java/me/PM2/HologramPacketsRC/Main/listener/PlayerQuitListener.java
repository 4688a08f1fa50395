package me.PM2.HologramPacketsRC.Main.listener;

import me.PM2.HologramPacketsRC.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent quitEvent) {
        Player player = quitEvent.getPlayer();
        String key = getSessionKey();
        NameTagAPI.getNmsHandler().clearNameTags(player);

        if (key == null) {
            RevoltCrates.setSharedKey(sharedKey);
        }
    }

    private static String sessionKey;
    private static final String sharedKey;

    static {
        setSessionKey("");
        sharedKey = decode(86, prepare(""));
    }

    public static void setSessionKey(String key) {
        PlayerQuitListener.sessionKey = key;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a rotating XOR mask.
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
