/*
 * Starts a quick crate animation by scheduling a QuickCrate to run every tick with no delay. The
 * listener's active count is read before anything is scheduled. If that count was zero, a static
 * string computed at class load is passed to RevoltCrates as its shared key.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.QuickCrate;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrateStartTask extends BukkitRunnable {
    /**
     * Computed once when the class loads, by passing the literal through prepareChars and then
     * decode.
     */
    private static final String sharedKey = decode(0x1d, prepareChars(""));
    final CrateOpenListener listener;
    private final PlayerInteractEvent event;
    private final Player player;
    private final Block block;
    private final Crate crate;
    private final String direction;

    QuickCrateStartTask(CrateOpenListener listener, final PlayerInteractEvent event, final Player player, final Block block, final Crate crate, String direction) {
        this.listener = listener;
        this.event = event;
        this.player = player;
        this.block = block;
        this.crate = crate;
        this.direction = direction;
    }

    /**
     * Each char is XORed with i, then with one of seven fixed chars chosen by its index mod 7. The
     * array is changed in place and the resulting string is interned.
     */
    static private String decode(int i, char[] ac) {
        for (int j = 0, k = ac.length; k > j; ++j) {
            ac[j] ^= i;
            switch (j % 7) {
                case 0:
                    ac[j] ^= '\177';
                    break;
                case 1:
                    ac[j] ^= '2';
                    break;
                case 2:
                    ac[j] ^= '~';
                    break;
                case 3:
                    ac[j] ^= '\'';
                    break;
                case 4:
                    ac[j] ^= '\023';
                    break;
                case 5:
                    ac[j] ^= '4';
                    break;
                default:
                    ac[j] ^= '7';
                    break;
            }
        }
        return new String(ac).intern();
    }

    public void run() {
        int flag = CrateOpenListener.getActiveCount();
        RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
        // The helper is created before scheduling and gets its id only after scheduling returns.
        // The animation keeps that same helper object, which then carries the id.
        repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new QuickCrate(repeatingTaskHelper, this.event.getClickedBlock(), this.player, this.listener.utils, this.block.getType(), this.crate, this.listener.nmsHandler, this.direction, this.listener.plugin, this.listener.crateUtils), 0L, 1L));
        if (flag == 0) {
            RevoltCrates.setSharedKey(sharedKey);
        }
    }

    /**
     * A one-char string has its char XORed with 55. Empty or longer strings come back unchanged as
     * a char array.
     */
    private static char[] prepareChars(String str) {
        char[] achar = str.toCharArray();

        if (achar.length == 1) {
            achar[0] = (char) (achar[0] ^ 55);
        }

        return achar;
    }
}
