package me.PM2.HologramPacketsRC.Main;

import java.util.Arrays;
import java.util.List;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.HologramPacketsRC.Main.listener.PlayerJoinListener;
import me.PM2.HologramPacketsRC.Main.listener.PlayerQuitListener;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.nbt.backend.NameMapper;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class NameTagAPI extends AbstractPlugin {

    private long startTime;
    public static String serverVersion;
    public static final List<Listener> listeners;

    private static INMSHandler nmsHandler;
    private static NameTagAPI instance;

    private static final String[] messages2;

    @Override
    protected void start() {
        this.recordStartTime();
        this.setInstance();

        this.logInfo(messages2[4] + (System.currentTimeMillis() - startTime) + messages2[2]);
    }

    @Override
    protected void stop() {
        this.logInfo(messages2[1]);
    }

    public static INMSHandler getNmsHandler() {
        return nmsHandler;
    }

    public static NameTagAPI getNameTagInstance() {
        return instance;
    }

    public static void loadNmsHandler(RevoltCrates plugin) {
        String packageName = plugin.getServer().getClass().getPackage().getName();
        String[] checkKey = getStrings();
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        serverVersion = version;

        try {
            Class<?> clazz = Class.forName(NameMapper.remapDescriptor(messages2[3] + version + messages2[0]));
            Object handler = INMSHandler.class;

            if (checkKey != null) {
                if (!((Class<?>)handler).isAssignableFrom(clazz)) {
                    return;
                }
                handler = clazz.getConstructor().newInstance();
            }

            nmsHandler = (INMSHandler) handler;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setInstance() {
        instance = this;
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void refreshAllPlayers() {
        Bukkit.getOnlinePlayers().forEach(entry -> {
            getNmsHandler().clearNameTags(entry);
            getNmsHandler().refreshNameTags(entry);
        });
    }

    @Override
    public String getPluginVersion() {
        return serverVersion;
    }

    static {
        // The message table is packed into two encoded strings of length-prefixed parts, each with its own key
        String[] jesus = new String[5];
        int god = 0;
        String salvation = "";
        int faith = salvation.length();
        char yahtzee = '\u000b';
        int bongLife = -1;

        while (faith > 0) {
            bongLife++;
            jesus[god++] = xorChars2(4, toXorChars2(salvation.substring(bongLife, bongLife + yahtzee)));
            if ((bongLife += yahtzee) >= faith) {
                break;
            }
            yahtzee = salvation.charAt(bongLife);
        }

        String redemption = "";
        faith = redemption.length();
        yahtzee = '\u0019';
        bongLife = -1;

        while (faith > 0) {
            bongLife++;
            jesus[god++] = xorChars2(104, toXorChars2(redemption.substring(bongLife, bongLife + yahtzee)));
            if ((bongLife += yahtzee) >= faith) {
                break;
            }
            yahtzee = redemption.charAt(bongLife);
        }

        messages2 = jesus;
        listeners = Arrays.asList(new PlayerJoinListener(), new PlayerQuitListener());
    }

    private static char[] toXorChars2(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x73;
        return cs;
    }

    private static String xorChars2(int k, char[] cs) {
        int keyLen = cs.length;
        for (int i = 0; i < keyLen; i++)
            cs[i] ^= k ^ (i % 7 == 0 ? 6 : i % 7 == 1 ? 82 : i % 7 == 2 ? 79 : i % 7 == 3 ? 51 : i % 7 == 4 ? 59
                    : i % 7 == 5 ? 98 : 115);
        return (new String(cs)).intern();
    }
}
